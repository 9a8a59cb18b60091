/*
 * Serializable finished-order record: id, number, status, fee as a double, and total time both as
 * seconds and as text.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

public class VideoHelpOrderFinishEntry implements Serializable {

    public String totalTimeStr;
    public int orderNo;
    public long totalSeconds;
    public String orderId;
    public double total_fee;
    public int status;
}
