package com.selderia.makeup.util;

import com.selderia.makeup.beans.MakeupIndexTypeListEntry;

import java.util.Comparator;

public class HorizontalOrdinateSortComparator implements Comparator{

	@Override
	public int compare(Object o1, Object o2) {
		MakeupIndexTypeListEntry s1 = (MakeupIndexTypeListEntry) o1; 
		MakeupIndexTypeListEntry s2 = (MakeupIndexTypeListEntry) o2; 
		// Drops the last character of point, then takes the text before the first comma as the x
		// value.
		String[] point1= s1.point.substring(0, s1.point.length()-1).split(",");
		String[] point2= s2.point.substring(0, s2.point.length()-1).split(",");
		float x1= Float.parseFloat(point1[0]);
		float x2= Float.parseFloat(point2[0]);
		// The x values are compared as floats, so values less than 1 apart keep their order.
		return Float.compare(x1, x2);
	}

}
