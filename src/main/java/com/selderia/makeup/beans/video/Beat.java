/*
 * Holds a single fee value, total_fee, kept as a string.
 */
package com.selderia.makeup.beans.video;

public class Beat {
    public String total_fee;
}
