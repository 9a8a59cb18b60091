/*
 * Full home-feed payload, reached through DataEntry.data; later pages arrive as
 * NewHotLoadMoreEntry, whose MoreNewsEntry repeats lastDay and recommendNews. It mixes three
 * banner lists and two news lists with different element types.
 */
package com.selderia.makeup.beans.v260Beans;

import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.newBags.MakeUpRecommendCourseListEntry;
import com.selderia.makeup.beans.v250Beans.ActivityEntry;

import java.io.Serializable;
import java.util.List;

public class NewHotHomeEntry implements Serializable {

    public String today;
    public String lastDay;
    public List<TopicNewEntry> topicList;
    public List<RepositoryNewEntry> recommendNews;
    public List<MainBannerEntity> activityList;
    public Long systemTimes;
    public List<MakeUpRecommendCourseListEntry> courseList;
    public String casualMemberId;
    /**
     * Same element type as activityList; bannerList below uses ActivityEntry instead.
     */
    public List<MainBannerEntity> bannerActivityList;
    public RecommendNewsEntry cosmeticsBlockEntity;
    public List<ActivityEntry> bannerList;
    public List<MakeupRepositoryEntity> newsList;

}
