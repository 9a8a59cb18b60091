/*
 * Pins down the exact rules of small helpers: list and map conversion and paging in ListUtil,
 * lenient parsing in StringUtil, point and rectangle parsing in PathUtil, time text in DateUtils
 * and DateTimeUtil, rotation snapping in DeviceUtil, sample sizes in BitmapUtil and zip extraction
 * in ZipUtil. Each test feeds hand-made input, including null, malformed and out-of-range cases,
 * and compares exact output. TemporaryFolder gives the zip test a fresh folder that JUnit removes
 * afterwards.
 */
package com.selderia.makeup.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.selderia.common.graphics.PathUtil;
import com.selderia.common.util.ListUtil;
import com.selderia.common.util.StringUtil;
import com.selderia.makeup.beans.StudyShow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void extrasAreReadFromJsonTextOrAMap() {
		Map<String, String> fromJson = ListUtil.toMap("{\"url\":\"https://h5.example/a\",\"id\":7}");
		assertEquals("https://h5.example/a", fromJson.get("url"));
		// Numbers in the JSON come back as their text, because every value in the map is a String.
		assertEquals("7", fromJson.get("id"));

		Map<String, String> source = new HashMap<String, String>();
		source.put("push_type", "10");
		assertEquals(source, ListUtil.toMap(source));

		// Text that is not JSON gives an empty map and no exception, and so does null.
		assertTrue(ListUtil.toMap("url=x").isEmpty());
		assertTrue(ListUtil.toMap(null).isEmpty());
	}

	@Test
	public void nullSafeListsHandBackTheListSoSortingChangesIt() {
		List<Integer> list = new ArrayList<Integer>(Arrays.asList(3, 1, 2));
		// asList returns the very list it was given, so sorting its result sorts the original.
		Collections.sort(ListUtil.asList(list));
		assertEquals(Arrays.asList(1, 2, 3), list);
		assertSame(list, ListUtil.safeList(list));
		assertTrue(ListUtil.safeList(null).isEmpty());
		// sanitize drops null entries and keeps the order of the rest.
		assertEquals(Arrays.asList(1, 2), ListUtil.sanitize(Arrays.asList(1, null, 2)));
	}

	@Test
	public void iconPagesHoldEightItemsEach() {
		List<Integer> icons = new ArrayList<Integer>();
		for (int i = 0; i < 9; i++) {
			icons.add(i);
		}
		// Nine items at eight per page make two pages: the first holds items 0 to 7, the second
		// only item 8.
		assertEquals(2, ListUtil.getPageCount(icons));
		assertEquals(0, ListUtil.getPageCount(null));
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7), ListUtil.getPageList(icons, 0));
		assertEquals(Collections.singletonList(8), ListUtil.getPageItems(icons, 1));
		// A page past the end is empty, not an error.
		assertTrue(ListUtil.getPageList(icons, 2).isEmpty());
	}

	@Test
	public void pushNumbersAreReadLeniently() {
		// Surrounding spaces are trimmed before parsing, and both null and non-numbers give 0.
		assertEquals(10, StringUtil.toInt(" 10 "));
		assertEquals(0, StringUtil.toInt(null));
		assertEquals(0, StringUtil.toInt("ten"));
		assertNull(StringUtil.trimmed("   "));
		// join skips null parts instead of printing them.
		assertEquals("a\nb", StringUtil.join("\n", Arrays.asList("a", null, "b")));
	}

	@Test
	public void pointStringsParseAndPathBoundsWidenByTheMargin() {
		// Points are separated by semicolons with x,y inside, and the malformed middle entry and
		// the empty tail are skipped, which leaves two points.
		List<PointF> points = PathUtil.parsePoints("10,10;bad;20,30;");
		assertEquals(2, points.size());
		assertEquals(20f, points.get(1).x, 0f);
		assertTrue(PathUtil.parsePoints(null).isEmpty());
		assertEquals(new RectF(-3, 10, 510, 400), PathUtil.parseRect("-3,10,510,400"));
		// A rectangle needs all four numbers, so three give null.
		assertNull(PathUtil.parseRect("1,2,3"));
		assertNull(PathUtil.parsePoint(""));
		assertNull(PathUtil.createPath(null, true));

		Path path = PathUtil.createPath(points, false);
		// The path's bounds, 10,10 to 20,30, widen by the margin of 2 on every side to 8,8 to
		// 22,32.
		assertEquals(new Rect(8, 8, 22, 32), PathUtil.getBounds(path, 2));
	}

	@Test
	public void listTimesPrintInTheFormTheScreensParseBack() throws Exception {
		long time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2016/03/05 14:30:59").getTime();
		// A current time of 0 asks for the absolute form, which keeps only minutes, so the text
		// parses back to a time 59000 ms earlier.
		String text = DateUtils.formatCommonTime(0, time);
		assertEquals("2016/03/05 14:30", text);
		assertEquals(time - 59000, new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(text).getTime());

		// Measured from a current time, gaps under a minute, in minutes, in hours and in days get
		// their own relative texts, and a time after the current one falls back to the plain date.
		assertEquals("刚刚", DateUtils.formatCommonTime(time + 30000, time));
		assertEquals("5分钟前", DateUtils.formatCommonTime(time + 5 * 60000, time));
		assertEquals("3小时前", DateUtils.formatCommonTime(time + 3 * 3600000L, time));
		assertEquals("2天前", DateUtils.formatCommonTime(time + 2 * 86400000L, time));
		assertEquals("2016/03/05", DateUtils.formatCommonTime(time - 60000, time));
	}

	@Test
	public void birthdayTextRoundTripsAndPickerListsCount() throws Exception {
		long day = new SimpleDateFormat("yyyy-MM-dd").parse("1990-07-15").getTime();
		// Adding an hour shows that the time of day is dropped, since parsing the text back gives
		// midnight of that day.
		String text = DateTimeUtil.dateToString(new java.util.Date(day + 3600000));
		assertEquals("1990-07-15", text);
		assertEquals(day, DateTimeUtil.doFormatDateToTimestamp(text, "yyyy-MM-dd"));
		// Unparsable text gives a timestamp of 0.
		assertEquals(0, DateTimeUtil.doFormatDateToTimestamp("someday", "yyyy-MM-dd"));
		// numToList counts up from the start value for the given number of entries, as strings.
		assertEquals(Arrays.asList("1990", "1991", "1992"), DateTimeUtil.numToList(1990, 3));
	}

	@Test
	public void deletingADiaryPictureDropsItAndAnEmptyDay() {
		StudyShow a = show("a");
		StudyShow b = show("b");
		StudyShow c = show("c");
		List<List<StudyShow>> days = new ArrayList<List<StudyShow>>();
		days.add(new ArrayList<StudyShow>(Arrays.asList(a, b)));
		days.add(new ArrayList<StudyShow>(Collections.singletonList(c)));

		// Removing c empties the second day, so that day goes too, and the check below shows the
		// input days list is left with all three shows.
		List<List<StudyShow>> left = DateTimeUtil.deleteStudyShow("c", days);
		assertEquals(1, left.size());
		// galleryList flattens the days in order, and galleryUrl maps each show to its image name.
		assertEquals(Arrays.asList(a, b), DateTimeUtil.galleryList(left));
		assertEquals(Arrays.asList("a.jpg", "b.jpg"), DateTimeUtil.galleryUrl(DateTimeUtil.galleryList(left)));
		assertEquals(3, DateTimeUtil.galleryList(days).size());
	}

	@Test
	public void orientationSnapsToTheNearestQuarterTurn() {
		// Angles snap to the nearest multiple of 90: 30 gives 0, 50 gives 90, 200 gives 180 and
		// 330 wraps to 0, while -1 gives 0.
		assertEquals(0, DeviceUtil.getDisplayRotation(30));
		assertEquals(90, DeviceUtil.getDisplayRotation(50));
		assertEquals(180, DeviceUtil.getDisplayRotation(200));
		assertEquals(0, DeviceUtil.getDisplayRotation(330));
		assertEquals(0, DeviceUtil.getDisplayRotation(-1));
	}

	@Test
	public void sampleSizeIsAPowerOfTwoUpToEightThenAMultipleOfEight() {
		// With a cap of 128*128 pixels, 1000x1000 needs a scale of about 7.8, which rounds up to
		// the power of two 8, and 4000x3000 needs about 27, which is above 8 and rounds up to the
		// multiple of eight 32.
		assertEquals(8, BitmapUtil.computeSampleSize(bounds(1000, 1000), -1, 128 * 128));
		assertEquals(32, BitmapUtil.computeSampleSize(bounds(4000, 3000), -1, 128 * 128));
		// An image already under the cap keeps 1, and with only a minimum side of 150, 800x600
		// gives the shorter side 600 / 150 = 4.
		assertEquals(1, BitmapUtil.computeSampleSize(bounds(100, 100), -1, 128 * 128));
		assertEquals(4, BitmapUtil.computeSampleSize(bounds(800, 600), 150, -1));
	}

	@Test
	public void lessonZipIsExtractedWithItsFolders() throws Exception {
		// The zip holds a nested entry without a directory entry of its own, so the extractor must
		// create parent folders itself.
		File zip = folder.newFile("lesson.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("masks/eye.png"));
		out.write("eye".getBytes(StandardCharsets.UTF_8));
		out.putNextEntry(new ZipEntry("info.txt"));
		out.write("info".getBytes(StandardCharsets.UTF_8));
		out.close();
		File target = folder.newFolder("lesson");

		assertTrue(ZipUtil.unZipFolder(zip.getPath(), target.getPath()));
		assertEquals("eye", new String(Files.readAllBytes(new File(target, "masks/eye.png").toPath()),
				StandardCharsets.UTF_8));
		assertTrue(new File(target, "info.txt").isFile());
		// A missing zip reports false instead of throwing.
		assertFalse(ZipUtil.unZipFolder(new File(folder.getRoot(), "missing.zip").getPath(),
				target.getPath()));
	}

	/**
	 * Builds a show whose image name is its id plus .jpg, which the gallery assertions compare
	 * against.
	 */
	private static StudyShow show(String id) {
		StudyShow show = new StudyShow();
		show.Id = id;
		show.image = new com.selderia.makeup.beans.MImage();
		show.image.image = id + ".jpg";
		return show;
	}

	/**
	 * The options carry only a width and a height, which is all the sample-size rule reads in
	 * these cases.
	 */
	private static BitmapFactory.Options bounds(int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = width;
		options.outHeight = height;
		return options;
	}
}
