package com.selderia.makeup.view.looperview;

/**
 * Told the index of the item a {@link LoopView} settles on after the user turns it.
 */
public interface LooperSelectListener {
    void onItemSelected(int index);
}
