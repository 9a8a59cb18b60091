/*
 * One selectable face model with ratio values for face, eyebrow and eyelid, an image, a creation
 * time and a selection flag.
 */
package com.selderia.makeup.beans.customise;

import android.graphics.Bitmap;

import com.selderia.makeup.beans.MImage;

public class FaceMode {
    /**
     * ID
     */
    public String Id;
    /**
     * 脸型比值
     */
    public Integer face;
    /**
     * 眉毛比值
     */
    public Integer eyebrow;
    /**
     * 眼睑比值
     */
    public Integer eyelid;
    /**
     * 图片
     */
    public MImage image;
    /**
     * 创建时间
     */
    public Long createTime;
    /**
     * 是否处于选中状态
     */
    public boolean isSelected = false;
    /**
     * Decoded image kept with the model; transient, so it is left out when the object is
     * serialized.
     */
    public transient Bitmap faceModeBitmap;
}
