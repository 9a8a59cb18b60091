package com.selderia.makeup.beans.v250Beans;

/**
 * Description:这个类用来编辑image icon
 */
public class TypeEntity {
    //蓝色还是紫色字符色
    public String typeName;
    //白色背景的上面类型数量
    public int count;
}
