/*
 * Drives a target's X and Y properties along a path with property animators. The path length is
 * measured once at construction. Both value holders run from 0 to 1 through evaluators that ignore
 * start and end values and look up the point at fraction times length on their own axis. The
 * evaluators share the owner's position array, so each lookup overwrites it, and getPosition
 * returns one axis per call. samplePoints gives evenly spaced points along the same path.
 */
package com.selderia.makeup.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import com.selderia.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PathAnimator {
	
	private static final Logger log = Logger.getLogger(PathAnimator.class);
	private PathMeasure pathMeasure;
	private float[] position = new float[2];
	private float length;
	
	private static final int AXIS_X = 0;
	private static final int AXIS_Y = 1;
	
    public PathAnimator(Path path) {
        pathMeasure = new PathMeasure(path, false);
        length = pathMeasure.getLength();
    }
	
	/**
	 * Computes the full position each time but returns only the requested axis, so an X and a Y
	 * lookup each measure the path separately.
	 */
	public float getPosition(float interpolatedTime, int axis) {
		this.pathMeasure.getPosTan(length * interpolatedTime,
				this.position, null);
		return this.position[axis];
	}
	
	public ObjectAnimator createAnimator(Object target) {
		PropertyValuesHolder holderX = createXHolder();
		PropertyValuesHolder holderY = createYHolder();
		return ObjectAnimator.ofPropertyValuesHolder(target, holderX, holderY);
	}
	
	public PropertyValuesHolder createXHolder() {
		
		// The property names "X" and "Y" make ObjectAnimator call setX and setY on the target.
		return PropertyValuesHolder.ofObject(
				"X", new PathPointEvaluator(this, AXIS_X),
				Float.valueOf(0), Float.valueOf(1));
	}
	
	public PropertyValuesHolder createYHolder() {
		
		return PropertyValuesHolder.ofObject(
				"Y", new PathPointEvaluator(this, AXIS_Y),
				Float.valueOf(0), Float.valueOf(1));
	}
	
	private static class PathPointEvaluator implements TypeEvaluator {
		final int axis;
		final PathAnimator owner;
		PathPointEvaluator(PathAnimator owner, int axis) {
			this.axis = axis;
			this.owner = owner;
		}
		
		public Float evaluate(float fraction, Object startValue,
				Object endValue) {
			Float start = (Float) startValue;
			Float end = (Float) endValue;
			return evaluatePoint(fraction, start, end);
		}
		
		/**
		 * The start and end values are ignored; the position comes only from the path at this
		 * fraction.
		 */
		public Float evaluatePoint(float fraction, Float startValue, Float endValue) {
			return owner.getPosition(fraction, axis);
		}
	}
	
	public List<PointF> samplePoints(int count) {
		List<PointF> result = new ArrayList<PointF>(count);
		// Samples start at distance 0 and stop short of the end. For example, count 4 on length
		// 100 gives distances 0, 25, 50 and 75, and count 0 gives an empty list.
		for(int i = 0; i < count; i++) {
			pathMeasure.getPosTan(i * length / count,
					position, null);
			result.add(new PointF(position[0], position[1]));
		}
		return result;
	}
 }
