/*
 * A list of mirror answers, together with a count of unread ones.
 */
package com.selderia.makeup.beans.mirror;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MirrorAnswerListEntry</p>
 * <p>Description：魔镜回答列表</p>
 */
public class MirrorAnswerListEntry implements Serializable {

	public List<MirrorAnswerEntry> mirrorAnswerList;
	public int unreadNum;
}
