package com.selderia.makeup.view.pageindicator;

/**
 * A pager adapter that gives {@link IconPageIndicator} the icon of each page. The icon's selected
 * state marks the current page.
 */
public interface IndicatorIconProvider {
    int getIconResId(int index);
}
