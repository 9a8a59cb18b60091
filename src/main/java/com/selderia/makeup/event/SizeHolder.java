/*
 * Holds an int width and height, given in that constructor order.
 */
package com.selderia.makeup.event;

public class SizeHolder {
    public int width;
    public int height;
    
    public SizeHolder(int width, int height) {
        super();
        this.width = width;
        this.height = height;
    }
}
