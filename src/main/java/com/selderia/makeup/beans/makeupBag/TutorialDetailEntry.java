/*
 * Data for the tutorial info page: the tutorial's methods, with a per-category icon map and a
 * per-category sort order.
 */
package com.selderia.makeup.beans.makeupBag;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p>Title：TutorialDetailEntry</p>
 * <p>Description：教程详情 (传给教程信息页)</p>
 */
public class TutorialDetailEntry implements Serializable {

	public List<MakeupBagsMethodsEntry> methods;
	public Map<String, Map<String, String>> typeIcons;
	public Map<String, Integer> typeSorts;
}
