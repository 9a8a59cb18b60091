/*
 * Describes one facial feature for customisation: text, mask points, eye image strings, a
 * FeatureRead result and the list of FeatureDraw options.
 */
package com.selderia.makeup.beans.customise;

import com.selderia.makeup.beans.makeupMask.MaskPointsEntry;

import java.util.List;

public class CustomiseFeature {
    public String name;
    public String desc;

    public MaskPointsEntry mask;
    public String modelOpenEyes;


    public String openEyes;
    public String closeEyes;
    public String mainFeature;
    public FeatureRead read;
    public List<FeatureDraw> draw;
    public String drawName;
    public String centerPoint;
}
