/*
 * Describes one drawable element. It has a type code (0 to 4 declared here), a path, stroke,
 * length and color, contour flags, point and line data, and optional text with a direction.
 * toString prints only the type, path, stroke, length, color, dotted and contour fields.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：Sprite.java</p>
 */
public class Sprite implements Serializable {
	public static final int SPRITE_UNKNOWN = 0;
	public static final int SPRITE_APPLICATOR = 1;
	public static final int SPRITE_CONTOUR = 2;
	public static final int SPRITE_TRACK = 3;
	public static final int SPRITE_ARROW = 4;
	
	//指针类型
	public int type;
	//路径
	public String path;
	public float stroke;
	public float length;
	/**
	 * A boxed Integer, so it stays null unless set; the five-argument constructor boxes its int
	 * color.
	 */
	public Integer color;
	public String dotted; //  #FF000000 轮廓所用颜色
	public boolean fillContour; // 轮廓是否需要填充颜色
	public boolean closed;
	//特征标注 (type 7 圆, 8 图片, 线条, 文字点)
	public String point;
	public float size;
	public float radius;
	public SpriteLineEntry line;
	public boolean hasScale;
	public boolean showPoint;
	public boolean showText;
	public String text;
	public String focusedText;
	//文字方向: 1 上, 2 下, 3 左, 其他 右
	public int direction;
	
	
	public Sprite() {
		
	}

	public Sprite(int type, String path) {
		this.path = path;
		this.type = type;
	}
	
	/**
	 * length arrives as an int and is widened into the float field.
	 */
	public Sprite(int type, String path, int length, float stroke, int color) {
		this.length = length;
		this.path = path;
		this.stroke = stroke;
		this.type = type;
		this.color = color;
	}

	@Override
	public String toString() {
		return "Sprite{" +
				"type=" + type +
				", path='" + path + '\'' +
				", stroke=" + stroke +
				", length=" + length +
				", color=" + color +
				", dotted='" + dotted + '\'' +
				", fillContour=" + fillContour +
				", closed=" + closed +
				'}';
	}
}
