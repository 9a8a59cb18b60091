/*
 * Outcome of the customisation analysis: age, lesson counts, facial features, beauty analysis
 * text, a look-alike image, constellation and clothing style.
 */
package com.selderia.makeup.beans.customise;

import com.selderia.makeup.beans.MImage;

import java.util.List;

public class CustomiseResult {
	public Integer age;
	public Integer suitableLessonNum;
	public Integer lessonNum;
	public List<FacialFeature> facialFeatures;
	public String analysisBeauty;
	public MImage likeFac;
	public Constellation constellation;
	public ClothingStyle clothingStyle;
}
