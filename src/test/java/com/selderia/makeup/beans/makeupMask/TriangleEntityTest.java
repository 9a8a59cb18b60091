/*
 * Checks the geometry helpers of TriangleEntity and DoublePointEntity: moving a triangle to a new
 * origin, turning it into a Path and rounding a point to whole pixels.
 */
package com.selderia.makeup.beans.makeupMask;

import static org.junit.Assert.assertEquals;

import android.graphics.Path;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TriangleEntityTest {

	@Test
	public void moveGivesTheTriangleInCoordinatesOfTheNewOriginAndLeavesItUnchanged() {
		TriangleEntity t = new TriangleEntity(new DoublePointEntity(10, 20),
				new DoublePointEntity(30, 25), new DoublePointEntity(15.5, 40));

		// Each corner minus the origin (10, 20): B (30, 25) becomes (20, 5), and C (15.5, 40)
		// becomes (5.5, 20).
		TriangleEntity local = t.move(new DoublePointEntity(10, 20));

		assertEquals(0, local.getA().getX(), 0);
		assertEquals(0, local.getA().getY(), 0);
		assertEquals(20, local.getB().getX(), 0);
		assertEquals(5, local.getB().getY(), 0);
		assertEquals(5.5, local.getC().getX(), 0);
		assertEquals(20, local.getC().getY(), 0);
		// The original corners are untouched, so move returns a new triangle.
		assertEquals(10, t.getA().getX(), 0);
		assertEquals(40, t.getC().getY(), 0);
	}

	@Test
	public void pathEnclosesTheThreeCorners() {
		Path path = new TriangleEntity(new DoublePointEntity(2, 3),
				new DoublePointEntity(12, 5), new DoublePointEntity(6, 9)).toPath();
		RectF bounds = new RectF();
		path.computeBounds(bounds, true);
		// The bounds run from the smallest to the largest x and y of the corners: 2 to 12 and 3 to
		// 9.
		assertEquals(new RectF(2, 3, 12, 9), bounds);
	}

	@Test
	public void roundedCoordinatesAreTheNearestPixel() {
		DoublePointEntity p = new DoublePointEntity(2.5, 7.49);
		// Halves round up: 2.5 gives 3 here and 0.5 gives 1 below, while -1.6 gives -2.
		assertEquals(3, p.getRoundX());
		assertEquals(7, p.getRoundY());
		p.setX(-1.6);
		p.setY(0.5);
		assertEquals(-2, p.getRoundX());
		assertEquals(1, p.getRoundY());
	}
}
