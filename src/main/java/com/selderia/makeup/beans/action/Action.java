package com.selderia.makeup.beans.action;

import java.io.Serializable;

/**
 * 动作基类; type 0 is a plain timed action, the other kinds are the subclasses that
 * MActionDeserializer picks by type.
 */
public class Action implements Serializable {

	public int type;
	public long delay;
	public long duration;
	public int repeat;
}
