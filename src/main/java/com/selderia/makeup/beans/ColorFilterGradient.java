/*
 * Serializable holder of an alpha, a color and a fraction.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

public class ColorFilterGradient implements Serializable {

    public int alpha;
    public int color;
    public float fraction;
}
