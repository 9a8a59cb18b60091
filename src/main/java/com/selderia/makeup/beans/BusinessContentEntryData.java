/*
 * Describes one pop-up activity: its id, image, title, content, flags, type codes, pop order and
 * an extra string map, all read through getters. The class has no setters and no constructor
 * taking values, so its fields can only be filled by reflection, such as JSON deserialization. Any
 * field left unfilled keeps the Java default of null, false or 0.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;
import java.util.Map;

/**
 * <p>Title：BusinessContentEntryData</p>
 * <p>Description：运营弹窗活动</p>
 */
public class BusinessContentEntryData implements Serializable {

	private String id;
	private ImageEntry image;
	private boolean status;
	private boolean userRelated;
	private String userMessageId;
	/**
	 * Has no initializer, so it stays null unless filled.
	 */
	private Map<String, String> extra;
	private String title;
	private String content;
	private int type;
	private int shareType;
	private int popSort;
	private boolean pop;

	public String getId() {
		return id;
	}

	public ImageEntry getImage() {
		return image;
	}

	public boolean isStatus() {
		return status;
	}

	public boolean isUserRelated() {
		return userRelated;
	}

	public String getUserMessageId() {
		return userMessageId;
	}

	public Map<String, String> getExtra() {
		return extra;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}

	public int getShareType() {
		return shareType;
	}

	public int getPopSort() {
		return popSort;
	}

	public boolean isPop() {
		return pop;
	}

	/**
	 * Static nested, so it can be created without an outer instance.
	 */
	public static class ImageEntry implements Serializable {
		private String image;

		public String getImage() {
			return image;
		}
	}
}
