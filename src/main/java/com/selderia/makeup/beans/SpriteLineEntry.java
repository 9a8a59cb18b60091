/*
 * Holds a line's coordinate points and its color as two strings.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

public class SpriteLineEntry implements Serializable {

    //坐标路径点
    public String points;
    //颜色
    public String line;

}
