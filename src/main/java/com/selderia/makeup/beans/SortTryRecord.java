/*
 * Groups try records under one date string, so a list of these forms a history split into date
 * sections.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;
import java.util.List;

/**
 * +----------------------------------------------------------------------
 * | Function: 日期所属try的排序结构
 * +----------------------------------------------------------------------
 */
public class SortTryRecord implements Serializable {
    public String date;
    /**
     * Each TryRecord also carries its own date field.
     */
    public List<TryRecord> nodes;
}
