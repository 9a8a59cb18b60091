package com.selderia.makeup.fragment.V245Fragment;

/**
 * Posted by ConsultActivity when its hot-question tab is opened; CeefaxActivity then reloads its
 * hot questions. It has no members.
 */
public class HotQuestionTabEvent {
}
