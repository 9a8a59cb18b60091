package com.selderia.makeup.consult.view;

import java.util.Comparator;

/**
 * Orders pager items by ascending position, lowest position first.
 */
final class ItemPositionComparator implements Comparator<LazyViewPager.ItemInfo> {
	@Override
	public int compare(LazyViewPager.ItemInfo lhs, LazyViewPager.ItemInfo rhs) {
		return lhs.position - rhs.position;
	}
}
