/*
 * A Q&A tag; createTime and consultNum are both held as strings.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>Title：tagEntry</p>
 * <p>Description：问答标签</p>
 */
public class tagEntry implements Serializable {

	public String Id;
	public String name;
	public String createTime;
	public String consultNum;
}
