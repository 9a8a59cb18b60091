/*
 * Serializable page of orders: the item list plus the count and totalCount integers.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;
import java.util.List;

public class VideoHelpOrderEntry implements Serializable {

    public int count;
    public int totalCount;
    public List<VideoHelpOrderItemEntry> orderList;
}
