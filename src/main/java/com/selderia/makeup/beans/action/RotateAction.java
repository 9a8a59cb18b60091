/*
 * Type 5 action with a centre point and start and end degrees.
 */
package com.selderia.makeup.beans.action;

/**
 * 旋转动作 (type 5)
 */
public class RotateAction extends Action {

	public float centerX;
	public float centerY;
	public float fromDegree;
	public float toDegree;
}
