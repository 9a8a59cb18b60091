package com.selderia.makeup.beans;

import java.io.Serializable;

/**
 * <p>title：头像实体类</p>
 */
public class PortraitEntry implements Serializable {

    // Id
    public String Id;
    // 资源URL;
    public String url;
    // 用户Id;
    public String userId;
    // MD5
    public String md5;
    // Face++人脸标记点.
    public String faceppMark;
    // DLib人脸标记点.
    public String dlibMark;
    // 整型，画面宽.
    public int width;
    // 整型，画面高.
    public int height;
    //头像Url
    public String iconUrl;
    //是否张眼
    public boolean isOpenEyes;
    //积分
    public GoldEntry integral;
    //坐标
    public String[] landmarkDesc;
}
