package com.selderia.makeup.util;

import com.selderia.makeup.beans.StudyShow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates to and from text in the device's time zone, number lists for the date pickers and the
 * beauty diary's picture lists.
 */
public class DateTimeUtil {

	public static String doFormatNowDate(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/**
	 * Milliseconds since 1970 of the date text read with the pattern, or 0 when it doesn't read.
	 */
	public static long doFormatDateToTimestamp(String date, String pattern) {
		if (date == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String doFormatTimestampToDate(long timestamp, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
	}

	/**
	 * The date as "yyyy-MM-dd", the form doFormatDateToTimestamp reads back.
	 */
	public static String dateToString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * A news item's date, "yyyy.MM.dd".
	 */
	public static String dateToInformation(long timestamp) {
		return doFormatTimestampToDate(timestamp, "yyyy.MM.dd");
	}

	/**
	 * A diary day, "yyyy-MM-dd".
	 */
	public static String formatToDay(long timestamp) {
		return doFormatTimestampToDate(timestamp, "yyyy-MM-dd");
	}

	/**
	 * count numbers as text from start up: (1, 3) gives "1", "2", "3".
	 */
	public static List<String> numToList(int start, int count) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			list.add(String.valueOf(start + i));
		}
		return list;
	}

	/**
	 * The diary's entries of every day in one list, in order; null days are skipped.
	 */
	public static List<StudyShow> galleryList(List<List<StudyShow>> days) {
		List<StudyShow> shows = new ArrayList<StudyShow>();
		if (days != null) {
			for (List<StudyShow> day : days) {
				if (day != null) {
					shows.addAll(day);
				}
			}
		}
		return shows;
	}

	/**
	 * The picture address of each entry, in the same order and length as the entries (null where
	 * an entry has no picture).
	 */
	public static List<String> galleryUrl(List<StudyShow> shows) {
		List<String> urls = new ArrayList<String>();
		for (StudyShow show : shows) {
			urls.add(show.image == null ? null : show.image.image);
		}
		return urls;
	}

	/**
	 * The days without the entries of that id; a day left empty is dropped. The lists passed in
	 * are not changed.
	 */
	public static List<List<StudyShow>> deleteStudyShow(String id, List<List<StudyShow>> days) {
		List<List<StudyShow>> result = new ArrayList<List<StudyShow>>();
		if (days == null) {
			return result;
		}
		for (List<StudyShow> day : days) {
			if (day == null) {
				continue;
			}
			List<StudyShow> kept = new ArrayList<StudyShow>();
			for (StudyShow show : day) {
				if (show == null || id == null || !id.equals(show.Id)) {
					kept.add(show);
				}
			}
			if (!kept.isEmpty()) {
				result.add(kept);
			}
		}
		return result;
	}
}
