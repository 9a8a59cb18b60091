/*
 * Type 4 action changing alpha from fromAlpha to toAlpha.
 */
package com.selderia.makeup.beans.action;

/**
 * 透明度动作 (type 4)
 */
public class AlphaAction extends Action {

	public float fromAlpha;
	public float toAlpha;
}
