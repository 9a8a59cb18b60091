/*
 * Checks the step order given by createComparator: ascending by sort, with equal sorts left in
 * their insertion order.
 */
package com.selderia.makeup.beans.makeupBag;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MakeupBagsMethodsEntryTest {

	private static MakeupBagsMethodsEntry step(String id, int sort) {
		MakeupBagsMethodsEntry entry = new MakeupBagsMethodsEntry();
		entry.Id = id;
		entry.sort = sort;
		return entry;
	}

	@Test
	public void stepsSortBySortAscendingKeepingTiesInOrder() {
		List<MakeupBagsMethodsEntry> steps = new ArrayList<MakeupBagsMethodsEntry>();
		steps.add(step("c", 3));
		steps.add(step("a1", 1));
		steps.add(step("neg", -2));
		steps.add(step("a2", 1));
		// The int extremes check that the order still holds where the difference of two sorts
		// would overflow.
		steps.add(step("max", Integer.MAX_VALUE));
		steps.add(step("min", Integer.MIN_VALUE));

		// Collections.sort is stable, so a1 staying ahead of a2 shows that the comparator returns
		// 0 for equal sorts.
		Collections.sort(steps, MakeupBagsMethodsEntry.createComparator);

		StringBuilder order = new StringBuilder();
		for (MakeupBagsMethodsEntry entry : steps) {
			order.append(entry.Id).append(' ');
		}
		assertEquals("min neg a1 a2 c max ", order.toString());
	}
}
