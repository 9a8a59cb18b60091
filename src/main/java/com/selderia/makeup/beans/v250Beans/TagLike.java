/*
 * Wraps a TagEntity with a type, a flag id, a count, and a click flag.
 */
package com.selderia.makeup.beans.v250Beans;

import java.io.Serializable;

public class TagLike implements Serializable{
    /**
     * Starts false and cannot be null.
     */
    public boolean isClicked = false;

    public Integer type;

    public String flagId;

    public Integer count;

    public TagEntity tagEntity;
}
