package com.selderia.makeup.beans;

/**
 * <p>Title：MakeUpIconEntry</p>
 * <p>Description：妆容类型图标, 即 MakeupIconBean</p>
 */
public class MakeUpIconEntry extends MakeupIconBean {
}
