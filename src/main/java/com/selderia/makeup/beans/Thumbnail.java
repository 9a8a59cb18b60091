package com.selderia.makeup.beans;

/**
 * <p>Title：Thumbnail</p>
 * <p>Description：缩略图, 与 MImage 同为图片信息</p>
 */
public class Thumbnail extends MImage {
}
