/*
 * Aggregates a personalised index page: private-order flag, mirror score and activity, the
 * assigned technician, lucky color, monthly cost ratio, and several content and banner lists.
 * Unlike most sibling records it is not Serializable.
 */
package com.selderia.makeup.beans.v260Beans;

import com.selderia.makeup.beans.mainFragment.MakeupLessonEntry;
import com.selderia.makeup.beans.technician.ArtificerInfoEntry;
import com.selderia.makeup.beans.v250Beans.CosmeticsMapEntity;

import java.util.List;

public class CustomiseIndex {

    public Boolean isPrivateOrder;//是否专属社会
    public Double sumPrice;
    public Long systemTime;
    public String constellationName;//星座
    public WitchMirrorScoreEntity witchMirrorScore;//魔镜得分信息
    public MirrorActivityEntity mirrorActivity;//魔镜活动
    public ArtificerInfoEntry artificer;//专属服务师
    public Integer consultCardNum;//剩余免费次数
    public String summary;
    public String luckColor;//今日幸运色
    /**
     * The lucky color is held three ways, as two Strings and an Integer, and nothing here converts
     * between them or keeps them in step.
     */
    public String luckColorValue;
    public Integer luckColorValueHex;
    public String monthCostRatio;//本月费用占工资比例
    public List<CosmeticsMapEntity> attentionCosmeticsSeriesList;//关注的系列
    public List<MakeupLessonEntry> favoriteCourseList;//收藏的课程列表
    public List<MakeupLessonEntry> recommendCourseList;//推荐的课程列表
    public List<MakeupRepositoryEntity> repositoryEntityList;//用户喜好的加入我的文案列表
    public List<BannerActivityEntity>  activityList;//banner
    public List<BannerActivityEntity>  activityList2;//banner下广告
}
