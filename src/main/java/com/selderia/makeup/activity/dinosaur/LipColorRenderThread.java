package com.selderia.makeup.activity.dinosaur;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.beans.newBags.CosmeticsOfSeries;
import com.selderia.makeup.util.MakeUpUtil;
import com.selderia.makeup.util.faceUtil.DoublePointUtil;
import com.selderia.makeup.util.faceUtil.MeituTriangulationUtil;

import java.util.LinkedList;

/**
 * Renders the lipstick colour of a series on the still photo, off the main thread: the lip mask
 * (drawn on the standard face) is fitted to the detected face and blended in the series' first
 * colour at the chosen strength. The result becomes makeupBitmap and message 0 shows it. Without
 * a photo or face data nothing is rendered and the dialog closes.
 */
class LipColorRenderThread extends Thread {
	/** The colour used when a series has none, as in the camera preview. */
	private static final int DEFAULT_COLOR = 16371664;
	/** Meitu landmarks, as found by FaceDetector. */
	private static final int MEITU_POINTS = 3;
	/** Multiply blend. */
	private static final int MULTIPLY = 1;

	final TryToMakeUpForMouthActivity activity;
	final CosmeticsOfSeries series;

	LipColorRenderThread(TryToMakeUpForMouthActivity activity, CosmeticsOfSeries series) {
		this.activity = activity;
		this.series = series;
	}

	@Override
	public void run() {
		if (activity.originalBitmap != null && activity.triangleData != null && series != null) {
			Bitmap lipMask = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.mask2);
			String modelTriangulation = DoublePointUtil.triangleToString(MeituTriangulationUtil.generateTriangulation(
					MeituTriangulationUtil.getStandardFacePoints(lipMask.getWidth(), lipMask.getHeight())));
			MaskEntry mask = new MaskEntry();
			mask.type = 0;
			mask.maskType = MULTIPLY;
			mask.color = series.colors != null && series.colors.length > 0 ? series.colors[0] : DEFAULT_COLOR;
			mask.alpha = activity.alphaPercent / 100.0f;
			mask.bitmap = lipMask;
			LinkedList<MaskEntry> masks = new LinkedList<MaskEntry>();
			masks.add(mask);
			activity.makeupBitmap = MakeUpUtil.getInstance().makeupFunForChange(activity, modelTriangulation,
					activity.triangleData, activity.originalBitmap, masks, MEITU_POINTS, true);
		}
		Message msg = new Message();
		msg.what = 0;
		activity.handler.sendMessage(msg);
	}
}
