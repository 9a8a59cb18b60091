package com.selderia.makeup.beans.mirror;

import java.io.Serializable;

/**
 * <p>Title：MirrorRankingIndex</p>
 * <p>Description：魔镜排行</p>
 */
public class MirrorRankingIndex implements Serializable {
}
