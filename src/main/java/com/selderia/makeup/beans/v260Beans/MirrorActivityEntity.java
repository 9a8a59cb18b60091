/*
 * Mirror activity record with images, a city list, code counters and a link; CustomiseIndex holds
 * one as mirrorActivity. It is not Serializable.
 */
package com.selderia.makeup.beans.v260Beans;

import com.selderia.makeup.beans.MImage;

import java.util.List;

public class MirrorActivityEntity {

    public Long createTime;
    public String Id;
    public MImage activityImage;
    public MImage icon;
    public MImage privateOrderIcon;
    public MImage codeIcon;
    public String name;
    public List<String> cityList;
    public Integer codeNum;//兑换码个数
    /**
     * Boxed like codeNum, so either count may be null.
     */
    public Integer codeExchangeNum;

    public Boolean publish;
    public String link;
    public Integer score;

}
