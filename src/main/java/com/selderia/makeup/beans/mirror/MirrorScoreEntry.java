/*
 * A nearby user's mirror score for ranking and the map: who scored, the rank, upload time,
 * location, distance from me, and flags for mine, hidden and filler points.
 */
package com.selderia.makeup.beans.mirror;

import java.io.Serializable;

/**
 * <p>Title：MirrorScoreEntry</p>
 * <p>Description：附近的魔镜分数</p>
 */
public class MirrorScoreEntry implements Serializable {

	public String Id;
	public String userId;
	public String nickname;
	public String avatarUrl;
	public float score;
	public int rankNum;
	public long uploadTime;
	public double latitude;
	public double longitude;
	//与我的距离 (米)
	public float distance;
	public boolean isMine;
	public boolean isHide;
	//地图上补足的虚拟点
	public boolean isFake;
}
