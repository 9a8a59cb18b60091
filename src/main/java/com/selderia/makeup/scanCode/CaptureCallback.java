package com.selderia.makeup.scanCode;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * Hears what the code scanner found, on the main thread.
 */
public interface CaptureCallback {

	/** A code was read; scanning pauses until CaptureManager.resumeScan. */
	void onScanResult(Result rawResult, Bundle bundle);

	/** The camera could not be used; the message starts with "相机". */
	void onScanError(Exception e);
}
