package com.selderia.makeup.nativeJs.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Analytics events sent when a modal is shared to a friend or to the timeline.
 */
public class MobEvents implements Serializable {
	public String friendEvent;
	public Map<String, String> friendEventParam;
	public String timelineEvent;
	public Map<String, String> timelineEventParam;
}
