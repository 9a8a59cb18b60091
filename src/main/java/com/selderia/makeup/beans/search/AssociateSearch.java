/*
 * Holds one associated search suggestion as a single keyword string from the match.
 */
package com.selderia.makeup.beans.search;

/**
 * +----------------------------------------------------------------------
 * | Function: 智能全匹配后的关联查询model类
 * +----------------------------------------------------------------------
 */
public class AssociateSearch {
        public String keywords_ik;//中文名
}
