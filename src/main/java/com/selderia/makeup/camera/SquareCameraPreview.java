package com.selderia.makeup.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.util.Collections;

/**
 * A square camera preview, as wide as it is laid out. While focus is ready a tap focuses the
 * camera on the tapped spot.
 */
public class SquareCameraPreview extends SurfaceView {

	/** Side of the focus area around a tap, in the camera's -1000..1000 coordinates. */
	private static final int FOCUS_AREA_SIZE = 200;

	private Camera camera;
	private boolean focusReady;
	/** Degrees given to Camera.setDisplayOrientation; mirrored for the front camera. */
	private int displayOrientation;
	private boolean mirrored;

	public SquareCameraPreview(Context context) {
		super(context);
	}

	public SquareCameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareCameraPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, width);
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	/** How the camera's picture is shown here, so a tap maps back to the camera's coordinates. */
	public void setCameraOrientation(int displayOrientation, boolean mirrored) {
		this.displayOrientation = displayOrientation;
		this.mirrored = mirrored;
	}

	public void setIsFocusReady(boolean ready) {
		focusReady = ready;
	}

	public int getViewWidth() {
		return getWidth();
	}

	public int getViewHeight() {
		return getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && focusReady && camera != null) {
			focusAt(event.getX(), event.getY());
			return true;
		}
		return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
	}

	private void focusAt(float x, float y) {
		try {
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getMaxNumFocusAreas() > 0 && getWidth() > 0 && getHeight() > 0) {
				// The tap goes back through the camera-to-view transform: mirror, rotate, scale.
				Matrix matrix = new Matrix();
				matrix.setScale(mirrored ? -1 : 1, 1);
				matrix.postRotate(displayOrientation);
				matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
				matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
				matrix.invert(matrix);
				float[] tap = {x, y};
				matrix.mapPoints(tap);
				int cx = Math.round(tap[0]);
				int cy = Math.round(tap[1]);
				int half = FOCUS_AREA_SIZE / 2;
				Rect area = new Rect(clamp(cx - half), clamp(cy - half), clamp(cx + half),
						clamp(cy + half));
				parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
				camera.setParameters(parameters);
			}
			camera.autoFocus(null);
		} catch (RuntimeException e) {
			// The camera refused the focus request; the preview goes on unfocused.
		}
	}

	private static int clamp(int value) {
		return Math.max(-1000, Math.min(1000, value));
	}
}
