/*
 * Moves a view along a path as a view animation. At each time fraction it finds the point at that
 * fraction of the path's length and translates the view to that point minus the fixed offset. The
 * one-argument constructor leaves both offsets at zero.
 */
package com.selderia.makeup.anim;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.selderia.common.util.Logger;

public class PathAnimation extends Animation {

	private static final Logger log = Logger.getLogger(PathAnimation.class);
	private PathMeasure pathMeasure;
	private float[] position = new float[2];
	private int offsetX, offsetY;

	public PathAnimation(Path path) {	
		pathMeasure = new PathMeasure(path, false);
	}

	public PathAnimation(Path path, int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		pathMeasure = new PathMeasure(path, false);
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {		
		// For example, on a path 200 long, an interpolatedTime of 0.25 takes the point 50 along
		// it; the tangent is not needed, so null is passed.
		pathMeasure.getPosTan(pathMeasure.getLength() * interpolatedTime,
				position, null);
		transformation.getMatrix().setTranslate(position[0] - offsetX,
				position[1] - offsetY);
	}

 }
