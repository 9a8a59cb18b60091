/*
 * A mirror ranking: the list of scores plus my own score entry, all of them MirrorScoreEntry.
 */
package com.selderia.makeup.beans.mirror;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>Title：RankScoreEntry</p>
 * <p>Description：魔镜排行</p>
 */
public class RankScoreEntry implements Serializable {

	public ArrayList<MirrorScoreEntry> mirrorScoreList;
	public MirrorScoreEntry myMirrorScore;
}
