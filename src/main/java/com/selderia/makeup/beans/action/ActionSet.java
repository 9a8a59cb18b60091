/*
 * Type 1 action whose items list holds child actions of any kind.
 */
package com.selderia.makeup.beans.action;

import java.util.List;

/**
 * 动作合集 (type 1)
 */
public class ActionSet extends Action {

	public List<Action> items;
}
