/*
 * One drawable variant of a facial feature, with images, transparency values, masks and a cached
 * result bitmap. getFiler turns a blend code, a mask type and a packed RGB integer into a GPUImage
 * two-input filter, and it both stores that filter in filer and returns it.
 * getBlankTriangulationIndexes picks one of three blank triangulation index lists from a
 * MakeupBagsMaskEntry by a landmark-source code. recycleBitmap frees the cached bitmap. The bitmap
 * and filter fields are transient, so only the descriptive data is serialized.
 */
package com.selderia.makeup.beans.customise;

import android.graphics.Bitmap;

import com.selderia.makeup.beans.MImage;
import com.selderia.makeup.beans.makeupBag.MakeupBagsMaskEntry;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.util.MakeupFilter.GPUImageColorBurnColorBlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageColorDodgeColorBlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageDarkenColorBlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageHardLightColorBlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageLightenColorBlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageMultiplyColorBlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageNormalColorBlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageScreenColorBlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageSoftLightColorBlendFilter;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;

public class FeatureDraw {
    public String name;
    public String desc;
    public String Id;
    public String readId;
    public MImage picture;
    public MImage thumbnail;
    public boolean isSelected;
    /**
     * Transparency values arrive as strings and must be parsed before use.
     */
    public List<String> transparencys;
    public List<MaskEntry> masks;
    /**
     * Cached output bitmap, released through recycleBitmap; transient, so it is not serialized.
     */
    public transient Bitmap resultMaskBitmap;
    /**
     * Last filter built by getFiler. Each matching call overwrites it, and it is returned
     * unchanged when no case matches.
     */
    private transient GPUImageTwoInputFilter filer;

    /**
     * Builds the filter for blend codes 0 to 8, in order: darken, multiply, color burn, lighten,
     * screen, color dodge, normal, soft light, hard light. A maskType of 1 picks the plain library
     * blend filter, which blends against its second input image. Any other maskType picks the
     * matching project filter and passes it the packed colour. A blendType outside 0 to 8 matches
     * no case, so the method returns the previous filer, or null on first use.
     */
    private GPUImageTwoInputFilter getFiler(int blendType, int maskType, int hexadecimal) {
        // Unpacks 0xRRGGBB. For 0x336699 this gives red 0x33 = 51, green 0x66 = 102 and blue 0x99
        // = 153. Any bits above the low 24, such as alpha, are dropped by the masks.
        int red = (0x00ff0000 & hexadecimal) >> 16;
        int green = (0x0000ff00 & hexadecimal) >> 8;
        int blue = hexadecimal & 0x000000ff;

        //获取滤镜对象
        switch (blendType) {
            case 0:
                // Only maskType 1 takes the library filter; every other value, including 0 and
                // negatives, goes to the colour variant.
                if (maskType == 1) {
                    filer = new GPUImageDarkenBlendFilter();

                } else {
                    GPUImageDarkenColorBlendFilter mGPUImageDarkenColorBlendFilter = new GPUImageDarkenColorBlendFilter();
                    // Each channel is divided by 255 to fall between 0 and 1, so 51, 102 and 153
                    // become 0.2, 0.4 and 0.6. The float cast prevents integer division, which
                    // would give 0.
                    mGPUImageDarkenColorBlendFilter.setColorToReplace((float) red / 255, (float) green / 255, (float) blue / 255);
                    filer = mGPUImageDarkenColorBlendFilter;
                }
                break;
            case 1:

                if (maskType == 1) {
                    filer = new GPUImageMultiplyBlendFilter();
                } else {
                    GPUImageMultiplyColorBlendFilter mGPUImageMultiplyColorBlendFilter = new GPUImageMultiplyColorBlendFilter();
                    mGPUImageMultiplyColorBlendFilter.setColorToReplace((float) red / 255, (float) green / 255, (float) blue / 255);
                    filer = mGPUImageMultiplyColorBlendFilter;
                }
                break;
            case 2:
                if (maskType == 1) {
                    filer = new GPUImageColorBurnBlendFilter();
                } else {
                    GPUImageColorBurnColorBlendFilter mGPUImageColorBurnColorBlendFilter = new GPUImageColorBurnColorBlendFilter();
                    mGPUImageColorBurnColorBlendFilter.setColorToReplace((float) red / 255, (float) green / 255, (float) blue / 255);
                    filer = mGPUImageColorBurnColorBlendFilter;
                }
                break;
            case 3:
                if (maskType == 1) {
                    filer = new GPUImageLightenBlendFilter();
                } else {
                    GPUImageLightenColorBlendFilter mGPUImageLightenColorBlendFilter = new GPUImageLightenColorBlendFilter();
                    mGPUImageLightenColorBlendFilter.setColorToReplace((float) red / 255, (float) green / 255, (float) blue / 255);
                    filer = mGPUImageLightenColorBlendFilter;
                }
                break;
            case 4:
                if (maskType == 1) {
                    filer = new GPUImageScreenBlendFilter();
                } else {
                    GPUImageScreenColorBlendFilter mGPUImageScreenColorBlendFilter = new GPUImageScreenColorBlendFilter();
                    mGPUImageScreenColorBlendFilter.setColorToReplace((float) red / 255, (float) green / 255, (float) blue / 255);
                    filer = mGPUImageScreenColorBlendFilter;
                }
                break;
            case 5:
                if (maskType == 1) {
                    filer = new GPUImageColorDodgeBlendFilter();
                } else {
                    GPUImageColorDodgeColorBlendFilter mGPUImageColorDodgeColorBlendFilter = new GPUImageColorDodgeColorBlendFilter();
                    mGPUImageColorDodgeColorBlendFilter.setColorToReplace((float) red / 255, (float) green / 255, (float) blue / 255);
                    filer = mGPUImageColorDodgeColorBlendFilter;
                }
                break;
            case 6:
                if (maskType == 1) {
                    filer = new GPUImageNormalBlendFilter();
                } else {
                    GPUImageNormalColorBlendFilter mGPUImageNormalColorBlendFilter = new GPUImageNormalColorBlendFilter();
                    mGPUImageNormalColorBlendFilter.setColorToReplace((float) red / 255, (float) green / 255, (float) blue / 255);
                    filer = mGPUImageNormalColorBlendFilter;
                }
                break;
            case 7:
                if (maskType == 1) {
                    filer = new GPUImageSoftLightBlendFilter();
                } else {
                    GPUImageSoftLightColorBlendFilter mGPUImageSoftLightColorBlendFilter = new GPUImageSoftLightColorBlendFilter();
                    mGPUImageSoftLightColorBlendFilter.setColorToReplace((float) red / 255, (float) green / 255, (float) blue / 255);
                    filer = mGPUImageSoftLightColorBlendFilter;
                }
                break;
            case 8:
                if (maskType == 1) {
                    filer = new GPUImageHardLightBlendFilter();
                } else {
                    GPUImageHardLightColorBlendFilter mGPUImageHardLightColorBlendFilter = new GPUImageHardLightColorBlendFilter();
                    mGPUImageHardLightColorBlendFilter.setColorToReplace((float) red / 255, (float) green / 255, (float) blue / 255);
                    filer = mGPUImageHardLightColorBlendFilter;
                }
                break;
        }
        return filer;
    }

    /**
     * Maps a landmark-source code to an index list: 1 picks the dlib list, 2 the facepp list and 3
     * the meitu list. The list is returned as facePointType holds it, not copied, so changing it
     * changes that entry. A null facePointType throws NullPointerException.
     */
    private List<Integer> getBlankTriangulationIndexes(int indexType, MakeupBagsMaskEntry facePointType) {
        List<Integer> indexList;
        switch (indexType) {
            case 1:
                //DLIB脸索引
                indexList = facePointType.dlibBlankTriangulationIndexes;
                break;
            case 2:
                //face++脸索引
                indexList = facePointType.faceppBlankTriangulationIndexes;
                break;
            case 3:
                //美图脸索引
                indexList = facePointType.meituBlankTriangulationIndexes;
                break;
            // Codes outside 1 to 3, such as 0, get the same list as code 1.
            default:
                //（默认是dlib）
                indexList = facePointType.dlibBlankTriangulationIndexes;
                break;
        }
        return indexList;
    }

    /**
     * Frees the cached bitmap's pixel memory and skips a null field. The field still points at the
     * recycled bitmap afterwards, so it must not be drawn again until it is reassigned.
     */
    public void recycleBitmap() {
        if (resultMaskBitmap != null) {
            resultMaskBitmap.recycle();
        }
    }

}
