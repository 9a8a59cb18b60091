/*
 * Animates a view's rotation about its vertical axis through a 3D camera, going linearly from
 * fromDegrees to toDegrees. The camera is created in initialize, so applyTransformation depends on
 * the framework calling initialize first. Each frame writes the camera's rotation matrix into the
 * transformation, then shifts it so the turn happens about (pivotX, pivotY) and not about the
 * view's top-left corner.
 */
package com.selderia.makeup.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
  private float fromDegrees;
  private float toDegrees;
  private float pivotX;
  private float pivotY;
  private boolean reverse;
  private Camera camera;
  private float depth;
	
  public FlipAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float depth, boolean reverseDirection) {
    super();
    this.fromDegrees = fromDegrees;
    this.toDegrees = toDegrees;
    this.pivotX = pivotX;
    this.pivotY = pivotY;
    this.reverse = reverseDirection;
    this.depth = depth;
    
    // With a linear interpolator the angle grows in direct proportion to elapsed time.
    this.setInterpolator(new LinearInterpolator());
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
    camera = new Camera();
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation outTransformation) {
    // Angle in degrees around the y-axis at the given time.
    float radians = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
    
    final Matrix matrix = outTransformation.getMatrix();

    // save and restore wrap the rotation so the camera returns to its earlier state. Without them,
    // each frame's rotation would add to the one before.
    camera.save();

    // For example, with fromDegrees 0 and toDegrees 180, an interpolatedTime of 0.5 gives 90
    // degrees, which shows the view edge-on.
    camera.rotateY(radians); // rotate about the y axis
    camera.getMatrix(matrix);
    camera.restore();
    
    // The pre-translate moves the pivot to the origin before the rotation, and the post-translate
    // moves it back afterwards; reversing the order would rotate about the wrong point.
    matrix.preTranslate(-pivotX, -pivotY); 
    matrix.postTranslate(pivotX, pivotY); 
  }
}
