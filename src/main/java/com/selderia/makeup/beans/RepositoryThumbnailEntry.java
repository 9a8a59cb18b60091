/*
 * Holds an image URL with its width and height for repository entries.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

public class RepositoryThumbnailEntry implements Serializable {

    /**图片URL*/
    public String image;
    /**图片宽*/
    public int width;
    /**图片高*/
    public int height;
}
