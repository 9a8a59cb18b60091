package com.selderia.makeup.beans.mirror;

import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//已分析结果实体类
public class MirrorAnalysedEntry implements Serializable {

    /**
     * userId : 1-5540F0SWOTTK0203566URKOEP
     * markablePictureId : 1-55884M49GXT0Y175VAOQYNIV4
     * createTime : 1482739200000
     * desc : 妆容打分80
     * title : 优化人的综合情况奇数
     * rank : 50
     */

    public String userId;
    public String markablePictureId;//美册id
    /**
     * Primitive long, so a missing value stays 0 rather than null.
     */
    public long createTime;//美册创建时间
    public String desc;
    public String title;//标题
    /**
     * Primitive int; stays 0 when absent.
     */
    public int rank;//颜值（占位图使用）
    public List<String> descList;//完整描述列表
    public List<MainBannerEntity> advertisement; //广告位
    public ArrayList<MakeupLessonEntry> courseList; //基础课程
}
