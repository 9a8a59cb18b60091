/*
 * Plain holder of share title, abstract text, link and image strings.
 */
package com.selderia.makeup.beans;

public class H5Share {
    public String abstracts;
    public String title;
    public String shareUrl;
    public String image;
}
