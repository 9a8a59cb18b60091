package com.selderia.makeup.view;

/**
 * A study screen that can be told to show one section of its lesson.
 */
public interface SectionSelectListener {
    void selectSection(int section);
}
