/*
 * Holds the list of question tags, each a tagEntry.
 */
package com.selderia.makeup.beans;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：LabelListEntry</p>
 * <p>Description：问答标签列表</p>
 */
public class LabelListEntry implements Serializable {

	public List<tagEntry> tags;
}
