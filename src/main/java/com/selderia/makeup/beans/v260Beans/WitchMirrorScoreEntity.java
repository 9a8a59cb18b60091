/*
 * Mirror score record held by CustomiseIndex; user is typed as ArtificerInfoEntry alongside a
 * separate userId string. It is not Serializable.
 */
package com.selderia.makeup.beans.v260Beans;

import com.selderia.makeup.beans.technician.ArtificerInfoEntry;

public class WitchMirrorScoreEntity {

    public String Id;
    public Boolean isClock;
    public Boolean isHide;
    public Float latitude;
    public Long loginTimes;
    public Float longitude;
    public Float score;
    public Long uploadTime;
    public ArtificerInfoEntry user;
    public String userId;

}
