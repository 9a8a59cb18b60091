package com.selderia.makeup.beans.newBags;

import java.io.Serializable;

/**
 * <p>Title：MakeUpRecommendEntry</p>
 * <p>Description：推荐课程</p>
 */
public class MakeUpRecommendEntry implements Serializable {
}
