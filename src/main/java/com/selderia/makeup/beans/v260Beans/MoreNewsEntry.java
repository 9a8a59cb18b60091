/*
 * Next page of news with the same lastDay and recommendNews fields as NewHotHomeEntry;
 * NewHotLoadMoreEntry wraps it.
 */
package com.selderia.makeup.beans.v260Beans;

import java.io.Serializable;
import java.util.List;

public class MoreNewsEntry implements Serializable {

    public String lastDay;
    public List<RepositoryNewEntry> recommendNews;

}
