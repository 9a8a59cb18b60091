/*
 * Holds what the tutorial-learning screen shows: the tutorial, model portraits with portraitWidth
 * values, a standerWidth, the methods and the category order.
 */
package com.selderia.makeup.beans.makeupBag;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p>Title：TutorialInfoEntry</p>
 * <p>Description：教程学习</p>
 */
public class TutorialInfoEntry implements Serializable {

	public Tutorial tutorial;
	//模特照片: [0] 睁眼, [1] 闭眼
	public String[] portrait;
	public int[] portraitWidth;
	public int standerWidth;
	public List<MakeupBagsMethodsEntry> methods;
	public Map<String, Integer> typeSorts;
}
