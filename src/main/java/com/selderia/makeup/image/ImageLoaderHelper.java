package com.selderia.makeup.image;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows animated PNGs in image views. The file is read (from "assets://", "file://",
 * "drawable://", "content://" or http(s) addresses) and decoded off the main thread, then set
 * on the view and started. A view asked to show another image meanwhile keeps the later one; a
 * file that can't be read leaves the view as it was.
 */
public class ImageLoaderHelper {

	private static ImageLoaderHelper instance;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The address each view was last asked to show. */
	private final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();

	/**
	 * How many times to play (0: as the file says) and whether to stay on the last frame after
	 * the final play (else the first).
	 */
	public static class DisplayOptions {
		final int numPlays;
		final boolean showLastFrame;

		public DisplayOptions(int numPlays, boolean showLastFrame) {
			this.numPlays = numPlays;
			this.showLastFrame = showLastFrame;
		}
	}

	public static class ApngDisplayOptions extends DisplayOptions {
		public ApngDisplayOptions(int numPlays, boolean showLastFrame) {
			super(numPlays, showLastFrame);
		}
	}

	public static synchronized ImageLoaderHelper getInstance() {
		if (instance == null) {
			instance = new ImageLoaderHelper();
		}
		return instance;
	}

	public void display(String uri, ImageView view, DisplayOptions options) {
		displayImage(uri, view, options);
	}

	public void displayImage(final String uri, final ImageView view, final DisplayOptions options) {
		ApngDrawable shown = ApngDrawable.getFromView(view);
		if (shown != null) {
			shown.stop();
		}
		synchronized (requested) {
			requested.put(view, uri);
		}
		final BaseImageDownloader downloader = new BaseImageDownloader(
				view.getContext().getApplicationContext());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final ApngDrawable drawable;
				try {
					drawable = ApngDrawable.decode(read(downloader, uri), options.numPlays,
							options.showLastFrame);
				} catch (IOException e) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (requested) {
							if (!uri.equals(requested.get(view))) {
								return;
							}
						}
						view.setImageDrawable(drawable);
						drawable.start();
					}
				});
			}
		});
	}

	private static byte[] read(BaseImageDownloader downloader, String uri) throws IOException {
		InputStream in = downloader.getStream(uri, null);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
