/*
 * Checks Applicator.builtin, which turns an applicator type into a built-in applicator.
 */
package com.selderia.makeup.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ApplicatorTest {

	@Test
	public void builtinApplicatorIsPickedByTypeAndAnchoredAtItsCentre() {
		// Type 0 and negative types have no built-in applicator.
		assertNull(Applicator.builtin(0));
		assertNull(Applicator.builtin(-1));

		Applicator two = Applicator.builtin(2);
		// The image is the shared base URL followed by the type number and .png.
		assertEquals(Applicator.BUILTIN_IMAGE_URL + "2.png", two.image);
		assertEquals(0.5f, two.anchorX, 0f);
		assertEquals(0.5f, two.anchorY, 0f);
		assertNotEquals(two.image, Applicator.builtin(3).image);
	}
}
