/*
 * Builds a tiny two-frame APNG from ImageIO output and hand-written chunks, shows it through
 * ImageLoaderHelper, and checks on Robolectric's main-looper clock how long the resulting
 * ApngDrawable runs. A play count in the display options decides when one is given. With 0 there,
 * the count stored in the file decides, and 0 in the file loops until stopped.
 */
package com.selderia.makeup.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void animationPlaysTheAskedNumberOfTimesThenRests() throws Exception {
		// The file itself loops forever, so stopping after one play comes from the option's count
		// of 1.
		ImageView view = show(apng(0), new ImageLoaderHelper.DisplayOptions(1, true));
		ApngDrawable drawable = ApngDrawable.getFromView(view);
		assertNotNull(drawable);
		assertEquals(4, drawable.getIntrinsicWidth());
		assertEquals(3, drawable.getIntrinsicHeight());
		assertTrue(drawable.isRunning());

		// Frames last 100 ms and 50 ms: one play is over after 150 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
		assertTrue(drawable.isRunning());
		// 120 + 40 = 160 ms, which is past the 150 ms of one play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		assertFalse(drawable.isRunning());
	}

	@Test
	public void withoutAPlayCountTheFileDecides() throws Exception {
		ApngDrawable once = ApngDrawable.getFromView(show(apng(1), new ImageLoaderHelper.DisplayOptions(0, false)));
		ApngDrawable forever = ApngDrawable.getFromView(show(apng(0), new ImageLoaderHelper.DisplayOptions(0, false)));
		// Two seconds covers many plays, so only the looping file is still running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(once.isRunning());
		assertTrue(forever.isRunning());
		// stop ends a looping animation at once.
		forever.stop();
		assertFalse(forever.isRunning());
	}

	private ImageView show(File file, ImageLoaderHelper.DisplayOptions options) throws Exception {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoaderHelper.getInstance().displayImage("file://" + file.getPath(), view, options);
		// Loading runs off the main thread, so this waits up to 250 times 20 ms and idles the main
		// looper each round so that a posted result lands on the view.
		for (int i = 0; i < 250 && ApngDrawable.getFromView(view) == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return view;
	}

	/** A 4 x 3 APNG of two frames (100 ms, then 50 ms over the lower half), played plays times. */
	private File apng(int plays) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
		byte[][] first = chunks(png(4, 3, 0xFFFF0000));
		byte[][] second = chunks(png(4, 2, 0xFF0000FF));
		// The first image's IHDR (4 x 3) heads the file; the second image gives only pixel data,
		// which the first header can describe because both images were written with the same pixel
		// format.
		chunk(out, "IHDR", first[0]);
		// acTL: two frames and the play count asked for, where 0 loops forever.
		chunk(out, "acTL", ByteBuffer.allocate(8).putInt(2).putInt(plays).array());
		// Frame 0 is the default image: 4 x 3 at (0, 0), shown for 10/100 s = 100 ms.
		chunk(out, "fcTL", control(0, 4, 3, 0, 0, 10));
		chunk(out, "IDAT", first[1]);
		// Frame 1 covers the lower two rows from y = 1, for 5/100 s = 50 ms.
		chunk(out, "fcTL", control(1, 4, 2, 0, 1, 5));
		// fdAT is frame data with a sequence number in front; the numbers run 0, 1, 2 across the
		// fcTL and fdAT chunks.
		chunk(out, "fdAT", ByteBuffer.allocate(4 + second[1].length).putInt(2).put(second[1]).array());
		chunk(out, "IEND", new byte[0]);
		File file = folder.newFile();
		Files.write(file.toPath(), out.toByteArray());
		return file;
	}

	private static byte[] png(int width, int height, int argb) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// Every pixel gets the one colour.
				image.setRGB(x, y, argb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The IHDR data and all IDAT data of a PNG. */
	private static byte[][] chunks(byte[] png) throws Exception {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(png));
		// Skips the 8-byte signature that comes before the first chunk.
		in.skipBytes(8);
		byte[] header = null;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		while (in.available() > 0) {
			byte[] body = new byte[in.readInt()];
			byte[] type = new byte[4];
			in.readFully(type);
			in.readFully(body);
			// Reads past the CRC without checking it.
			in.readInt();
			String name = new String(type, "US-ASCII");
			if (name.equals("IHDR")) {
				header = body;
			} else if (name.equals("IDAT")) {
				// The encoder may split the data over several IDAT chunks, so all of them are
				// joined.
				data.write(body);
			}
		}
		return new byte[][] {header, data.toByteArray()};
	}

	private static byte[] control(int sequence, int width, int height, int x, int y, int hundredths) {
		// 26 bytes: five ints for sequence, size and offset, a delay as hundredths over a
		// denominator of 100, then dispose and blend ops of 0.
		return ByteBuffer.allocate(26).putInt(sequence).putInt(width).putInt(height).putInt(x)
				.putInt(y).putShort((short) hundredths).putShort((short) 100).put((byte) 0)
				.put((byte) 0).array();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws Exception {
		byte[] name = type.getBytes("US-ASCII");
		// The length counts only the body; the CRC covers the type and the body, and the int cast
		// keeps its low 32 bits.
		out.write(ByteBuffer.allocate(4).putInt(body.length).array());
		out.write(name);
		out.write(body);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(body);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
