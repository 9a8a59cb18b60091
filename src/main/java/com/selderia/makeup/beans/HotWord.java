/*
 * Holds one hot search term: an id, the word itself, and a creation time kept as a boxed Long so
 * it can be null when absent.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * +----------------------------------------------------------------------
 * | Function:搜索热词实体类
 * +----------------------------------------------------------------------
 */
public class HotWord implements Serializable {

    /**
     * Id : 1
     * word : 橘色
     * createTime : 1469582531000
     */

    public String Id;
    public String word;
    public Long createTime;
}
