package com.selderia.makeup.network.request.ask;

import com.selderia.makeup.network.NetResponse;

/**
 * Asks whether the user may put a question to the artificers now.
 */
public class AskQuestionRequest extends NetResponse {
    public AskQuestionRequest() {
        super("https://consult.example/makeup/", "ask/question/apply");
    }
}
