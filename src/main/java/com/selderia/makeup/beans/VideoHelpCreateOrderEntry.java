/*
 * Serializable order-creation result: order id, fee as a string, and beat time in seconds.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

public class VideoHelpCreateOrderEntry implements Serializable {
    public int beatTimeSeconds;
    public String total_fee;
    public String orderId;

}
