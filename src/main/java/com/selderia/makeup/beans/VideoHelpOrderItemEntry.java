/*
 * Serializable row of an order list: id, number, status, fee, start time, and total time in two
 * string forms, plus the artificer portrait, stage name and course name.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

public class VideoHelpOrderItemEntry implements Serializable {

    public String totalTime;
    public String totalTimeStr;
    public int orderNo;
    public double total_fee;
    public long startTime;
    public int status;
    public String _id;

    public String artificerPortrait;
    public String artificerStageName;
    public String courseName;
}
