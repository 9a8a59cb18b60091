/*
 * Choice lists for customisation: face models, clothing styles and constellations, plus a birthday
 * value.
 */
package com.selderia.makeup.beans.customise;

import java.util.List;

public class Options {
	/**
	 * 脸型
	 */
	public List<FaceMode> faceModelList;
	public List<ClothingStyle> clothingStyleList;
	public List<Constellation> constellationList;
	public Long birthday;
}
