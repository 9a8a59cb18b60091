/*
 * Type 2 action carrying start and end x and y values.
 */
package com.selderia.makeup.beans.action;

/**
 * 移动动作 (type 2)
 */
public class MoveAction extends Action {

	public float fromX;
	public float fromY;
	public float toX;
	public float toY;
}
