package com.selderia.makeup.beans.mainFragment;

import java.io.Serializable;
import java.util.List;

/**
 * +----------------------------------------------------------------------
 * | Function:首页的教程实体类的数据结构（教程信息），根据type区分类型
 * +----------------------------------------------------------------------
 */
public class LessonLimitListEntity implements Serializable {
    /**
     *   首页显示数据结构：
     *    1.全部显示：限免课程
     *    2.全部显示：练习
     *    3.全部显示：常用妆模板
     *    4.全部显示：NEW 妆模板
     *    5.全部显示：HOT 妆模板
     *    6.全部显示：限免练习
     *    7.全部显示：场景攻略
     *    8.全部显示：分类攻略
     *    9.全部显示：品牌攻略
     */
    public int type;

    /**
     *   1.type = 1 : 限免课程 : 显示:name + subheading(如果没有，用keyword)
     *   2.type = 2 : 练习 : 显示:name
     *   3.type = 3 : 常用妆模板，显示：name + threeImgs( 1、多图显示：当前列表的部分，要注意此时的Ids都不存在，点击条目可直接默认进行教程列表，但是跳到教程列表之后，教程列表的教程数据只保留type，Ids和name，其他都为空）
     *   4.type = 4 : 同上
     *   5.type = 5 : 同上
     *   6.type = 6 :
     *       1.显示:name + keyword
     *   7.type = 7 :
     *       1.显示: name
     *   8.type = 8 :
     *       1.显示:name
     *   9.type = 9 :
     *       1.显示:随机品牌logo+随机n个系列图片组成的列表 name ; 系列：最多十个 ; cosmeticsBrand

     *   单个美册结构：
     *    1.显示改为：整个条目：点击条目，跳转教程列表
     *       course（用course判断数据类型，如果类型为限免课程，跳转到普通美册，其他跳转到模板美册，注意一点，此时，所有的教程实体类的Id，name都为""，但是Id类型的数组中数据保存）
     *
     */
    public MakeupLessonEntry course;

    /**
     * Ad slot list sent alongside course; the type table above does not cover it.
     */
    public List<MainBannerEntity> bannerActivityList;//广告位列表
}
