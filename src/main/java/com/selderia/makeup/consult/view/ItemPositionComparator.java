/*
 * Orders pager items by ascending position; subtraction gives a negative result when lhs comes
 * first.
 */
package com.selderia.makeup.consult.view;

import java.util.Comparator;

final class ItemPositionComparator implements Comparator<CustomQuestionViewPager.ItemInfo> {
	@Override
	public int compare(CustomQuestionViewPager.ItemInfo lhs, CustomQuestionViewPager.ItemInfo rhs) {
		return lhs.position - rhs.position;
	}
}
