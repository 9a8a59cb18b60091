/*
 * Decodes a PNG or APNG byte array into a drawable whose frames are fully composed in advance,
 * then steps through them on the main thread. decode walks the chunks, collects each fcTL frame's
 * data, rebuilds it as a standalone PNG with the shared pre-image chunks, and paints it onto one
 * stage bitmap under the frame's blend and dispose rules, keeping a copy per frame. start posts
 * this Runnable with the first delay; each run advances current, counts finished plays and reposts
 * itself until numPlays is reached. draw only paints frames[current].
 */
package com.selderia.makeup.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

/**
 * An animated PNG (APNG) as a drawable: the frames are composed once when it is made and then
 * shown in turn, each for its own delay, for a number of plays. A plain PNG gives one still
 * frame. Playing runs on the main thread.
 */
public class ApngDrawable extends Drawable implements Animatable, Runnable {

	/**
	 * Compared with the first eight bytes of the input; any other start is rejected.
	 */
	private static final byte[] SIGNATURE = {(byte) 137, 80, 78, 71, 13, 10, 26, 10};
	/**
	 * Dispose and blend codes as stored in fcTL bytes 24 and 25.
	 */
	private static final int DISPOSE_BACKGROUND = 1;
	private static final int DISPOSE_PREVIOUS = 2;
	private static final int BLEND_SOURCE = 0;

	/**
	 * frames[i] is the whole canvas after frame i was composed, shown for delays[i] ms; both
	 * arrays have one entry per frame.
	 */
	private final Bitmap[] frames;
	private final int[] delays;
	private final int width;
	private final int height;
	/** Plays before stopping; 0 plays until stop() is called. */
	private final int numPlays;
	private final boolean showLastFrame;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * run() reposts itself here, so frame changes and invalidations all happen on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * current is the frame drawn; played counts full passes since start().
	 */
	private int current;
	private int played;
	private boolean running;

	ApngDrawable(Bitmap[] frames, int[] delays, int width, int height, int numPlays,
			boolean showLastFrame) {
		this.frames = frames;
		this.delays = delays;
		this.width = width;
		this.height = height;
		this.numPlays = numPlays;
		this.showLastFrame = showLastFrame;
	}

	/**
	 * The animation an ImageView shows, or null when it shows something else.
	 */
	public static ApngDrawable getFromView(ImageView view) {
		Drawable drawable = view == null ? null : view.getDrawable();
		return drawable instanceof ApngDrawable ? (ApngDrawable) drawable : null;
	}

	/**
	 * Starts from the first frame. A single frame has nothing to play.
	 */
	@Override
	public void start() {
		// Dropping a pending tick first keeps a restart from running two chains of posts.
		handler.removeCallbacks(this);
		current = 0;
		played = 0;
		// With one frame running stays false and nothing is posted.
		running = frames.length > 1;
		invalidateSelf();
		if (running) {
			handler.postDelayed(this, delays[0]);
		}
	}

	/**
	 * Stops at the frame shown.
	 */
	@Override
	public void stop() {
		running = false;
		handler.removeCallbacks(this);
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	/**
	 * Moves to the next frame. After the last frame of the final play it stops on the last frame
	 * (showLastFrame) or the first.
	 */
	@Override
	public void run() {
		if (!running) {
			return;
		}
		// With 3 frames and numPlays 2: after frame 2, current becomes 3, played 1, back to 0;
		// next time played reaches 2 and it stops on frame 2 with showLastFrame, else frame 0.
		current++;
		if (current == frames.length) {
			played++;
			if (numPlays > 0 && played >= numPlays) {
				running = false;
				current = showLastFrame ? frames.length - 1 : 0;
				invalidateSelf();
				return;
			}
			current = 0;
		}
		invalidateSelf();
		handler.postDelayed(this, delays[current]);
	}

	@Override
	public void draw(Canvas canvas) {
		// Scaled to the bounds, so the view's size rather than width and height sets the drawn
		// size.
		canvas.drawBitmap(frames[current], null, getBounds(), paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Frames may carry transparent pixels.
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Decodes a PNG or APNG file. numPlays above 0 replaces the plays the file asks for.
	 */
	static ApngDrawable decode(byte[] data, int numPlays, boolean showLastFrame)
			throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		byte[] signature = new byte[8];
		in.readFully(signature);
		if (!Arrays.equals(signature, SIGNATURE)) {
			throw new IOException("not a PNG");
		}
		byte[] header = null;
		boolean animated = false;
		int filePlays = 0;
		ByteArrayOutputStream shared = new ByteArrayOutputStream();
		boolean imageStarted = false;
		List<Frame> frameList = new ArrayList<Frame>();
		Frame frame = null;
		while (true) {
			int length;
			try {
				// Running out of data ends the loop as IEND does.
				length = in.readInt();
			} catch (EOFException e) {
				break;
			}
			byte[] typeBytes = new byte[4];
			in.readFully(typeBytes);
			String type = new String(typeBytes, "US-ASCII");
			byte[] body = new byte[length];
			in.readFully(body);
			// Reads past the chunk's CRC without checking it.
			in.readInt();
			if (type.equals("IHDR")) {
				header = body;
			} else if (type.equals("acTL")) {
				animated = true;
				// num_plays sits after num_frames at offset 4 of acTL.
				filePlays = ByteBuffer.wrap(body).getInt(4);
			} else if (type.equals("fcTL")) {
				frame = new Frame(ByteBuffer.wrap(body));
				frameList.add(frame);
			} else if (type.equals("IDAT")) {
				imageStarted = true;
				// IDAT before any fcTL is not part of the animation, so it is dropped here.
				if (frame != null) {
					frame.data.write(body);
				}
			} else if (type.equals("fdAT")) {
				imageStarted = true;
				if (frame != null) {
					// The first four bytes of fdAT are the sequence number, not image data.
					frame.data.write(body, 4, body.length - 4);
				}
			} else if (type.equals("IEND")) {
				break;
			} else if (!imageStarted) {
				// Chunks before the image data are copied into every frame's PNG.
				writeChunk(shared, type, body);
			}
		}
		if (header == null) {
			throw new IOException("no IHDR");
		}
		ByteBuffer headerBuffer = ByteBuffer.wrap(header);
		int width = headerBuffer.getInt(0);
		int height = headerBuffer.getInt(4);
		// Without acTL or without any fcTL the whole file decodes as one still frame.
		if (!animated || frameList.isEmpty()) {
			Bitmap still = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (still == null) {
				throw new IOException("undecodable PNG");
			}
			// The delay 0 is never used, since a single frame never runs.
			return new ApngDrawable(new Bitmap[] {still}, new int[] {0}, width, height, 1,
					showLastFrame);
		}

		Bitmap stage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(stage);
		Bitmap[] frames = new Bitmap[frameList.size()];
		int[] delays = new int[frameList.size()];
		for (int i = 0; i < frames.length; i++) {
			Frame f = frameList.get(i);
			byte[] png = f.toPng(header, shared.toByteArray());
			Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
			if (image == null) {
				throw new IOException("undecodable frame " + i);
			}
			// As APNG requires, dispose-to-previous on the first frame acts as
			// dispose-to-background.
			int dispose = i == 0 && f.dispose == DISPOSE_PREVIOUS ? DISPOSE_BACKGROUND : f.dispose;
			// Snapshot taken before drawing, to restore the stage after this frame.
			Bitmap previous = dispose == DISPOSE_PREVIOUS
					? stage.copy(Bitmap.Config.ARGB_8888, false) : null;
			// Source blend clears the frame's rectangle so the frame replaces rather than overlays
			// what is there.
			if (f.blend == BLEND_SOURCE) {
				clear(canvas, f);
			}
			canvas.drawBitmap(image, f.x, f.y, null);
			// Copied so later drawing on the stage cannot change this frame.
			frames[i] = stage.copy(Bitmap.Config.ARGB_8888, false);
			delays[i] = f.delayMillis();
			// Disposal runs after the copy, preparing the stage for the next frame only.
			if (dispose == DISPOSE_BACKGROUND) {
				clear(canvas, f);
			} else if (dispose == DISPOSE_PREVIOUS) {
				canvas.drawColor(0, PorterDuff.Mode.CLEAR);
				canvas.drawBitmap(previous, 0, 0, null);
			}
		}
		return new ApngDrawable(frames, delays, width, height,
				numPlays > 0 ? numPlays : filePlays, showLastFrame);
	}

	private static void clear(Canvas canvas, Frame f) {
		canvas.save();
		// Clipping limits the clear to the frame's rectangle.
		canvas.clipRect(f.x, f.y, f.x + f.width, f.y + f.height);
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		canvas.restore();
	}

	private static void writeChunk(ByteArrayOutputStream out, String type, byte[] body)
			throws IOException {
		byte[] typeBytes = type.getBytes("US-ASCII");
		// Length written big-endian, ByteBuffer's default order, as PNG needs.
		out.write(ByteBuffer.allocate(4).putInt(body.length).array());
		out.write(typeBytes);
		out.write(body);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(body);
		// The PNG CRC covers the type and body but not the length.
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** One frame's control values (fcTL) and its image data. */
	private static class Frame {
		final int width;
		final int height;
		final int x;
		final int y;
		final int delayNum;
		final int delayDen;
		final int dispose;
		final int blend;
		final ByteArrayOutputStream data = new ByteArrayOutputStream();

		Frame(ByteBuffer control) {
			// fcTL offset 0 holds the sequence number, so fields start at 4.
			width = control.getInt(4);
			height = control.getInt(8);
			x = control.getInt(12);
			y = control.getInt(16);
			// Masked to read the two-byte fields as unsigned.
			delayNum = control.getShort(20) & 0xFFFF;
			delayDen = control.getShort(22) & 0xFFFF;
			dispose = control.get(24);
			blend = control.get(25);
		}

		/** delay_num / delay_den seconds; a denominator of 0 means hundredths. */
		int delayMillis() {
			// 3/30 gives 3*1000/30 = 100 ms; 1/0 gives 1*1000/100 = 10 ms.
			return delayNum * 1000 / (delayDen == 0 ? 100 : delayDen);
		}

		/** The frame as a PNG of its own: the header with the frame's size, then its data. */
		byte[] toPng(byte[] header, byte[] sharedChunks) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(SIGNATURE);
			// Cloned so the shared header keeps the full image size for the other frames.
			byte[] frameHeader = header.clone();
			ByteBuffer.wrap(frameHeader).putInt(0, width).putInt(4, height);
			writeChunk(out, "IHDR", frameHeader);
			out.write(sharedChunks);
			writeChunk(out, "IDAT", data.toByteArray());
			writeChunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		}
	}
}
