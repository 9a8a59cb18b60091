/*
 * Runs a QR scan loop tied to the screen's lifecycle. onResume starts a decode thread and opens
 * the camera once the preview surface exists, either at once or from surfaceCreated. Each frame
 * comes from a one-shot preview callback and is decoded on that thread. The main thread then
 * either re-arms the callback after a miss or hands a hit to CaptureCallback. The scanning flag
 * gates both steps, and onPause clears it, releases the camera and quits the thread.
 */
package com.selderia.makeup.scanCode;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans QR codes with the back camera: shows the preview, moves the scan line over the crop
 * frame and reads preview frames one at a time, on a thread of its own, from a centred square
 * of at most scanFrameSize camera pixels. A code that reads goes to the callback and scanning
 * pauses until resumeScan. It follows the screen: onResume starts it, onPause stops it.
 */
public class CaptureManager implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private final Activity activity;
	private final SurfaceView previewView;
	private final View cropView;
	private final ImageView scanLine;
	/**
	 * Largest side of the square cut out for decoding, in preview pixels; a smaller preview
	 * shrinks it further.
	 */
	private final int scanFrameSize;
	private final CaptureCallback callback;
	/**
	 * Decode outcomes are posted here, so the scanning flag, the camera and the callback are used
	 * from the main thread rather than the decode thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * One reader serves every frame; only the decode thread uses it, and it is reset after each
	 * attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	private Camera camera;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed. It lets onResume open the camera at
	 * once when the surface outlived a pause, since surfaceCreated will not fire again for it.
	 */
	private boolean hasSurface;
	/**
	 * True while a frame may be decoded; cleared on a hit and by onPause, so late results from the
	 * decode thread are dropped.
	 */
	private boolean scanning;
	/**
	 * Created in each onResume and quit in onPause, so every resume gets a fresh thread and
	 * handler.
	 */
	private HandlerThread decodeThread;
	private Handler decodeHandler;

	public CaptureManager(Activity activity, SurfaceView previewView, View container, View cropView,
			ImageView scanLine, int scanFrameSize, CaptureCallback callback) {
		this.activity = activity;
		this.previewView = previewView;
		this.cropView = cropView;
		this.scanLine = scanLine;
		this.scanFrameSize = scanFrameSize;
		this.callback = callback;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Limiting POSSIBLE_FORMATS to QR_CODE makes MultiFormatReader try only its QR reader on
		// each frame.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		// Hints are set once here. decodeWithState keeps them, whereas decode(image) would reset
		// them.
		reader.setHints(hints);
	}

	public void onResume() {
		// The thread and its handler exist before the camera opens and sets scanning, so a frame
		// that passes the scanning check finds decodeHandler set.
		decodeThread = new HandlerThread("scan-decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		SurfaceHolder holder = previewView.getHolder();
		// If the surface already exists, surfaceCreated will not fire again, so the camera is
		// opened here; otherwise opening waits for surfaceCreated.
		if (hasSurface) {
			openCamera(holder);
		} else {
			holder.addCallback(this);
		}
		// The scan line starts moving whether or not the camera has opened yet.
		startScanLine();
	}

	public void onPause() {
		// Cleared first so that any decode result already posted to the main thread is ignored.
		scanning = false;
		if (camera != null) {
			// The preview callback is detached before stopping and releasing, so no frame reaches
			// this object from a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// With no surface, the callback is removed so the next onResume can add it once again.
		// With a surface it stays registered, so surfaceDestroyed can still clear hasSurface.
		if (!hasSurface) {
			previewView.getHolder().removeCallback(this);
		}
		if (decodeThread != null) {
			// quit drops any frames still queued for decoding. A decode already running finishes,
			// and its result is ignored because scanning is false.
			decodeThread.quit();
			decodeThread = null;
			decodeHandler = null;
		}
		// Stops the endless scan line animation started in onResume.
		scanLine.clearAnimation();
	}

	/**
	 * Reads frames again after a result.
	 */
	public void resumeScan() {
		// Does nothing without an open camera. setOneShotPreviewCallback delivers a single frame,
		// so only one frame is in flight and the next is requested only after decode reports back.
		if (camera != null) {
			scanning = true;
			camera.setOneShotPreviewCallback(this);
		}
	}

	/**
	 * Opens the back camera, shows the preview in portrait and arms the first frame. On any
	 * failure the camera is released and the error goes to the callback instead of being thrown.
	 */
	private void openCamera(SurfaceHolder holder) {
		// Guards against opening twice if both onResume and surfaceCreated reach here.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			// Camera.open returns null on a device without a back camera; throwing here sends that
			// case through the same release-and-report path.
			if (camera == null) {
				throw new IOException("no back camera");
			}
			// Rotates only the displayed preview by 90 degrees; the bytes given to onPreviewFrame
			// keep the sensor's landscape layout, which decode crops from.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			try {
				// One autofocus pass with no callback, run only when the camera opens.
				camera.autoFocus(null);
			} catch (RuntimeException ignored) {
				// Fixed-focus cameras refuse; reading still works.
			}
			// Sets scanning and asks for the first frame.
			resumeScan();
		} catch (Exception e) {
			if (camera != null) {
				camera.release();
				camera = null;
			}
			// The cause's message is appended to a fixed prefix, and the cause itself is kept.
			callback.onScanError(new Exception("相机打开失败: " + e.getMessage(), e));
		}
	}

	/**
	 * Slides the line from the top of its parent down to 90% of the parent's height in 2.5
	 * seconds, then jumps back to the top and repeats until onPause clears it.
	 */
	private void startScanLine() {
		TranslateAnimation move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0.9f);
		move.setDuration(2500);
		move.setRepeatCount(Animation.INFINITE);
		move.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(move);
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Frames that arrive after a hit, after onPause or before a decode thread exists are
		// dropped.
		if (!scanning || decodeHandler == null) {
			return;
		}
		// The preview size is read here on the calling thread, so the decode thread never touches
		// the Camera object.
		Camera.Size size = camera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		// Decoding moves off this thread; the next frame is requested only from the result that
		// decode posts back.
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				decode(data, width, height);
			}
		});
	}

	/**
	 * Cuts a centred square from the frame's luminance, tries to read a QR code from it and posts
	 * the outcome to the main thread. Example: with a 1280x720 preview and scanFrameSize 600, side
	 * is 600, left is 340 and top is 60. With scanFrameSize 900, side is capped at 720, left is
	 * 280 and top is 0.
	 */
	private void decode(byte[] data, int width, int height) {
		// Capping by both preview sides keeps the square inside the frame;
		// PlanarYUVLuminanceSource throws when the crop goes past the image.
		int side = Math.min(scanFrameSize, Math.min(width, height));
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		Result result = null;
		try {
			// The source reads the first width*height bytes as luminance, which matches the
			// leading Y plane of the default NV21 preview format. The last argument leaves the
			// image unmirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
					left, top, side, side, false);
			// HybridBinarizer turns the luminance into black and white by local thresholds before
			// the reader searches for a code.
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// No code in this frame.
		} finally {
			// Runs whether or not a code was found, so no reader state carries into the next
			// frame.
			reader.reset();
		}
		final Result found = result;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Drops an outcome that arrives after onPause or after an earlier hit.
				if (!scanning) {
					return;
				}
				if (found != null) {
					// Cleared before the callback, so no further frame is armed until resumeScan.
					scanning = false;
					callback.onScanResult(found, new Bundle());
				} else if (camera != null) {
					// No code in this frame: ask for one more, which keeps the one-frame-at-a-time
					// loop going.
					camera.setOneShotPreviewCallback(CaptureManager.this);
				}
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the camera only when the surface was not already marked present.
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared; the camera itself is released in onPause.
		hasSurface = false;
	}
}
