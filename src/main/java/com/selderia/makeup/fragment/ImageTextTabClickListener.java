package com.selderia.makeup.fragment;

import android.view.View;

import com.selderia.makeup.beans.askFor.TitleTextEntity;

import java.util.List;

/**
 * Selects one image-text FAQ tab: its text is shown under the tabs and its button is highlighted. The
 * clicked button's tag holds the tab's position in the list.
 */
final class ImageTextTabClickListener implements View.OnClickListener {
    final ConsultFragment fragment;
    final TitleTextEntity entity;
    final List<TitleTextEntity> tabs;

    ImageTextTabClickListener(ConsultFragment fragment, TitleTextEntity entity, List<TitleTextEntity> tabs) {
        this.fragment = fragment;
        this.entity = entity;
        this.tabs = tabs;
    }

    @Override
    public void onClick(View view) {
        fragment.twContent.setText(entity.text);
        fragment.highlightTab(fragment.layoutTw, (Integer) view.getTag(), tabs);
    }

}
