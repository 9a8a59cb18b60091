package com.selderia.makeup.fragment.V245Fragment;

/**
 * An empty class with no members or behavior.
 */
public class HotQuestionTabEvent {
}
