/*
 * Wraps one MoreNewsEntry, as DataEntry wraps NewHotHomeEntry.
 */
package com.selderia.makeup.beans.v260Beans;

import java.io.Serializable;

public class NewHotLoadMoreEntry implements Serializable {

    public MoreNewsEntry moreNews;
}
