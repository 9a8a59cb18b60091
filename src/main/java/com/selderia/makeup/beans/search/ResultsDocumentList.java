/*
 * Wraps the list of ResultDocument hits for a search that returns a set of results.
 */
package com.selderia.makeup.beans.search;

import java.util.List;

/**
 * +----------------------------------------------------------------------
 * | Function: 结果为数据集的model类
 * +----------------------------------------------------------------------
 */
public class ResultsDocumentList {
    public List<ResultDocument> resultsDocumentList;
}
