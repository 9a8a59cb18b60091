package com.selderia.makeup.beans.makeupMask;

import java.io.Serializable;

/**
 * <p>Title：MaskPointsEntry</p>
 * <p>Description：模特与用户的三角剖分</p>
 */
public class MaskPointsEntry implements Serializable {

	//模特三角剖分
	public String modelTriangulation;
	//用户三角剖分
	public String myTriangulation;
	//人脸点来源: 1 dlib, 2 face++, 3 美图
	public int method;
	public String modelMeituOpenEyesPoints;
	public String modelMeituCloseEyesPoints;
}
