/*
 * Type 3 action with start and end x and y scale values.
 */
package com.selderia.makeup.beans.action;

/**
 * 缩放动作 (type 3)
 */
public class ScaleAction extends Action {

	public float fromX;
	public float fromY;
	public float toX;
	public float toY;
}
