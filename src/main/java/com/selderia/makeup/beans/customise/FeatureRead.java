/*
 * Reading of one facial feature: ids, description, main feature code and name, plus a picture and
 * thumbnail.
 */
package com.selderia.makeup.beans.customise;

import com.selderia.makeup.beans.MImage;

public class FeatureRead {
	public String Id;
	public String desc;
	public String tipId;
	public String mainFeature;
	public String mainFeatureName;//"枣核眼",
	public MImage picture;
	public MImage thumbnail;
}
