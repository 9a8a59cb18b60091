/*
 * Service page payload: the technician, a banner list, four single banner slots, makeup
 * recommendations and consults.
 */
package com.selderia.makeup.beans.v260Beans;

import com.selderia.makeup.beans.ConsultsEntry;
import com.selderia.makeup.beans.mainFragment.MainBannerEntity;
import com.selderia.makeup.beans.mainFragment.MakeupEntity;
import com.selderia.makeup.beans.technician.ArtificerInfoEntry;

import java.io.Serializable;
import java.util.List;

public class ServiceIndexBean implements Serializable {

    public ArtificerInfoEntry artificer;
    public List<MainBannerEntity> bannerActivityList;
    /**
     * Four separate slots rather than a list, so each is read by name and each may be null on its
     * own.
     */
    public MainBannerEntity middle1ActivityEntity;
    public MainBannerEntity middle2ActivityEntity;
    public MainBannerEntity bottom2ActivityEntity;
    public MainBannerEntity bottom3ActivityEntity;
    public List<MakeupEntity> makeupRecommendList;
    public List<ConsultsEntry> consults;
}
