package com.selderia.makeup.view;

/**
 * A study screen that can be told to show one section of its lesson.
 */
public interface ShareResultListener {
    void selectSection(int section);
}
