/*
 * Type 6 action with a path string and a closed flag; PatAction extends it.
 */
package com.selderia.makeup.beans.action;

/**
 * 路径动作 (type 6)
 */
public class PathAction extends Action {

	public String path;
	public boolean closed;
}
