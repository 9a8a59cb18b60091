/*
 * Data for the mirror home screen: ranking distance, level descriptions, face mask, scoring signs,
 * the current score, today's records, an activity and an unread count.
 */
package com.selderia.makeup.beans.mirror;

import com.selderia.makeup.beans.makeupMask.MaskPointsEntry;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Title：MirrorIndex</p>
 * <p>Description：魔镜首页</p>
 */
public class MirrorIndex implements Serializable {

	//排行范围 (公里)
	public int distance;
	public String[] twoLevelDescList;
	public MaskPointsEntry mask;
	public List<MirrorSign> mirrorSignList;
	public MirrorScoreEntity mirrorScoreEntity;
	public List<MirrorScoreEntity> todayRecordList;
	public MirrorActionEntry mirrorActivity;
	public int unreadNum;
}
