/*
 * Applies a list of makeup layers to a face bitmap one after another on the GPU, and builds the
 * blend filters those layers need. makeupFunForChange walks the entries in order and picks a
 * rendering path from each entry's type. Each layer's output becomes the next layer's input
 * through the middleBitmap field, and the last result is returned. getFiler turns an entry's
 * blend-mode number, type and ARGB color into a configured GPUImage filter, while the static
 * getDynamicsFiler builds the matching Mdj filter with an alpha and slider value. Triangulation
 * index lists are copied from the current entry into fields, so getBlankTriangulationIndexes must
 * be called only after those fields are set for that entry.
 */
package com.selderia.makeup.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selderia.dynamicmakeup.afilter.MdjColorBurnBlendFilter;
import com.selderia.dynamicmakeup.afilter.MdjColorDodgeBlendFilter;
import com.selderia.dynamicmakeup.afilter.MdjDarkenBlendFilter;
import com.selderia.dynamicmakeup.afilter.MdjLightenBlendFilter;
import com.selderia.dynamicmakeup.afilter.MdjMultiplyBlendFilter;
import com.selderia.dynamicmakeup.afilter.MdjNormalBlendFilter;
import com.selderia.dynamicmakeup.afilter.MdjScreenBlendFilter;
import com.selderia.dynamicmakeup.afilter.MdjSoftLightBlendFilter;
import com.selderia.dynamicmakeup.basefilter.MdjAlphaColorFilter;
import com.selderia.dynamicmakeup.cfilter.MdjColorBurnColorBlendFilter;
import com.selderia.dynamicmakeup.cfilter.MdjColorDodgeColorBlendFilter;
import com.selderia.dynamicmakeup.cfilter.MdjDarkenColorBlendFilter;
import com.selderia.dynamicmakeup.cfilter.MdjHardLightColorBlendFilter;
import com.selderia.dynamicmakeup.cfilter.MdjLightenColorBlendFilter;
import com.selderia.dynamicmakeup.cfilter.MdjMultiplyColorBlendFilter;
import com.selderia.dynamicmakeup.cfilter.MdjNormalColorBlendFilter;
import com.selderia.dynamicmakeup.cfilter.MdjScreenColorBlendFilter;
import com.selderia.dynamicmakeup.cfilter.MdjSoftLightColorBlendFilter;
import com.selderia.dynamicmakeup.gfilter.MdjGlossBlenfilter;
import com.selderia.makeup.beans.makeupMask.DoublePointEntity;
import com.selderia.makeup.beans.makeupMask.MaskEntry;
import com.selderia.makeup.util.MakeupFilter.GPUImageColorBurn2BlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageColorBurnColorBlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageColorDodgeColorBlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageDarkenColorBlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageGlossMakeupBlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageHardLightColorBlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageLightenColorBlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageMakeupFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageMultiplyColorBlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageNormalColorBlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageScreenColorBlendFilter;
import com.selderia.makeup.util.MakeupFilter.GPUImageSoftLightColorBlendFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Working bitmaps and index lists live in instance fields rather than locals, so they carry over
 * from one call to the next on the shared instance.
 */
public class MakeUpUtil {

    private static MakeUpUtil mInstance;

    /**
     * Lazily creates the one instance on the first call and returns that same object on every
     * later call.
     */
    public static MakeUpUtil getInstance() {
        if (mInstance == null) {
            mInstance = new MakeUpUtil();
        }
        return mInstance;
    }

    //      根据弟兄萌表情添加美妆蛋
    private List<Integer> mDlibBlankTriangulationIndexes;
    //    根据face++表情添加美妆蛋
    private List<Integer> mFaceppBlankTriangulationIndexes;
    //    根据美图表情添加美妆蛋
    private List<Integer> mMeituBlankTriangulationIndexes;


    /**
     * Output of the most recent layer, and also the value makeupFunForChange returns; with an
     * empty entry list the loop never runs, so the value left by an earlier call, or null on first
     * use, comes back.
     */
    private Bitmap resultBitmap;

    ImageView mResultMakeupShow;
    /**
     * Mask for the current entry, either taken from the entry's cache or freshly generated; it is
     * only read within the same loop pass.
     */
    private Bitmap myMaskBitmap;


    /**
     * Same as makeupFunForChange with isChange set to false.
     */
    public Bitmap makeupFun(Context context, String myModelTxtUrl, String myModelJpgUrl,
                            Bitmap myOriginalBitmap, LinkedList<MaskEntry> maskArrlist, int type) {
        return makeupFunForChange(context, myModelTxtUrl, myModelJpgUrl, myOriginalBitmap, maskArrlist, type, false);
    }

    /**
     * type chooses which of each entry's triangulation index lists supplies the blank triangles:
     * 1, 2 or 3, with anything else treated like 1. Entries run in list order, so a later layer
     * blends over all earlier ones, and reordering the list changes the picture.
     */
    public Bitmap makeupFunForChange(Context context, String myModelTxtUrl, String myModelJpgUrl,
                                     Bitmap myOriginalBitmap, LinkedList<MaskEntry> maskArrlist, int type, boolean isChange) {

        for (int i = 0; i < maskArrlist.size(); i++) {

            // Seeding both working bitmaps from the original on the first pass clears whatever a
            // previous call left behind. The check is on the index, so it happens even when the
            // first entry is null.
            if (i == 0) {
                middleBitmap = myOriginalBitmap;
                resultBitmap = myOriginalBitmap;
            }

            MaskEntry maskEntry = maskArrlist.get(i);
            // A null entry is passed over without touching middleBitmap, so the next layer still
            // sees the last real result.
            if (maskEntry != null) {
                // These copies must be made before any getBlankTriangulationIndexes call below,
                // because that method reads the fields rather than the entry.
                mDlibBlankTriangulationIndexes = maskEntry.dlibBlankTriangulationIndexes;
                mFaceppBlankTriangulationIndexes = maskEntry.faceppBlankTriangulationIndexes;
                mMeituBlankTriangulationIndexes = maskEntry.meituBlankTriangulationIndexes;


                final int maskType = maskEntry.type;

                // A type outside 0 to 5 matches no case and leaves resultBitmap as it was, so the
                // image passes through that entry unchanged.
                switch (maskType) {
                    case 1: {//快速图
                        // continue here, and in the other cases, jumps to the next list entry and
                        // skips the middleBitmap update after the switch.
                        if (maskEntry.bitmap == null) {
                            continue;
                        }
                        // The generated mask is cached on the entry and reused on later calls, so
                        // it keeps the size of the bitmap it was first made for. A new size or
                        // model is only picked up once cachBitmap is null again.
                        if (maskEntry.cachBitmap != null) {
                            myMaskBitmap = maskEntry.cachBitmap;
                        } else {

                            myMaskBitmap = MaskUtil.generateMyMaskNew(context, //顶点颜色
                                    myModelTxtUrl, myModelJpgUrl, maskEntry.bitmap, middleBitmap.getWidth(),
                                    middleBitmap.getHeight(), new HashSet<>(getBlankTriangulationIndexes(type)));

                            maskEntry.cachBitmap = myMaskBitmap;

                        }

                        // Color 0 is passed because, for type 1, getFiler returns a plain
                        // two-input blend with no tint. maskEntry.maskType must be 0 to 8, or the
                        // returned filter is null.
                        GPUImageTwoInputFilter myfilter = (GPUImageTwoInputFilter) getFiler(maskEntry.maskType,
                                maskType, 0);

                        // A fresh GPUImage is made for each layer: middleBitmap is the filter's
                        // first input, and setBitmap supplies the mask as the second.
                        GPUImage gpuImage = new GPUImage(context);
                        gpuImage.setImage(middleBitmap);
                        myfilter.setBitmap(myMaskBitmap);
                        gpuImage.setFilter(myfilter);

                        resultBitmap   = gpuImage.getBitmapWithFilterApplied();

                        break;
                    }
                    case 0:
                    case 2:
                    case 3: {  //美妆蛋


                        // For type 3 the tint is sampled from the original photo, not from
                        // middleBitmap, at the entry's parsed point, and it overwrites
                        // maskEntry.color; a point outside the bitmap keeps the old color. This
                        // runs before the bitmap check, so the color is updated even when the
                        // entry is then skipped.
                        if (maskType == 3 && myOriginalBitmap != null && maskEntry.pointParsed != null) {
                            if(maskEntry.pointParsed.getRoundX() >= 0 && maskEntry.pointParsed.getRoundY() >= 0
                                    && maskEntry.pointParsed.getRoundX() < myOriginalBitmap.getWidth() &&  maskEntry.pointParsed.getRoundY() < myOriginalBitmap.getHeight()){
                                maskEntry.color = myOriginalBitmap
                                        .getPixel(maskEntry.pointParsed.getRoundX(), maskEntry.pointParsed.getRoundY());
                            }

                        }

                        if (maskEntry.bitmap == null) {
                            continue;
                        }

                        if (maskEntry.cachBitmap != null) {
                            myMaskBitmap = maskEntry.cachBitmap;
                        } else {
                            //顶点颜色
                            myMaskBitmap = MaskUtil.generateMyMaskNew(context,
                                    myModelTxtUrl, myModelJpgUrl, maskEntry.bitmap, middleBitmap.getWidth(),
                                    middleBitmap.getHeight(), new HashSet<>(getBlankTriangulationIndexes(type)));


                            maskEntry.cachBitmap = myMaskBitmap;

                        }

                        // 先按透明度处理遮罩图
                        GPUImage gpuImage = new GPUImage(context);
                        // Opacity is applied to the cached mask on every call rather than stored
                        // in the cache, so a changed maskEntry.alpha takes effect without
                        // regenerating the mask.
                        gpuImage.setImage(myMaskBitmap);

                        GPUImageOpacityFilter amskEntry = new GPUImageOpacityFilter();
                        amskEntry.setOpacity(maskEntry.alpha);
                        gpuImage.setFilter(amskEntry);

                        // The filter tints the faded mask with maskEntry.color and blends it onto
                        // middleBitmap; getFiler splits that ARGB int into channels from 0 to 1.
                        GPUImageTwoInputFilter myfilter = (GPUImageTwoInputFilter) getFiler(maskEntry.maskType,
                                maskType, maskEntry.color);
                        GPUImage gpuImage2 = new GPUImage(context);
                        gpuImage2.setImage(middleBitmap);
                        myfilter.setBitmap(gpuImage.getBitmapWithFilterApplied());
                        gpuImage2.setFilter(myfilter);

                        // This result becomes the next layer's input through the update after the
                        // switch.
                        resultBitmap  = gpuImage2.getBitmapWithFilterApplied();

                        break;
                    }
                    case 4:

                        // This path reads no mask bitmap and does not check maskEntry.bitmap for
                        // null. The makeup filter gets the model image path, the entry's
                        // triangulation and the blank set, with middleBitmap's size passed as both
                        // size pairs.
                        GPUImageMakeupFilter gpuImageMakeupFilter = (GPUImageMakeupFilter)getFiler(maskEntry.maskType, maskType, 0);
                        gpuImageMakeupFilter.setMakeupInfo(myModelJpgUrl,
                                maskEntry.myNewTriangulation, new HashSet<>(getBlankTriangulationIndexes(type)),
                                middleBitmap.getWidth(), middleBitmap.getHeight(),middleBitmap.getWidth(),middleBitmap.getHeight(),true);

                        GPUImage gpuImage5 = new GPUImage(context);
                        gpuImage5.setImage(middleBitmap);
                        gpuImage5.setFilter(gpuImageMakeupFilter);
                        resultBitmap   = gpuImage5.getBitmapWithFilterApplied();
                        break;
                    case 5://光泽

                        if (maskEntry.bitmap == null) {
                            continue;
                        }

                        // 从原图上按采样点取颜色
                        List<Integer> mSamplingColor = new ArrayList<>();
                        // Sampling needs both points and pointsParsed; if either is null, the list
                        // stays empty and the filter is given no colors.
                        if (maskEntry.points != null && maskEntry.pointsParsed != null) {
                            DoublePointEntity tempPoint;
                            int pointX;
                            int pointY;
                            for (int j = 0; j < maskEntry.pointsParsed.size(); j++) {
                                tempPoint = maskEntry.pointsParsed.get(j);
                                pointX =  tempPoint.getRoundX();
                                pointY =  tempPoint.getRoundY();
                                // Out-of-range points are dropped without notice, so the list can
                                // be shorter than pointsParsed. Colors come from the original
                                // photo, not from the layered result.
                                if(pointX >= 0 && pointY >= 0 && pointX < myOriginalBitmap.getWidth() &&  pointY < myOriginalBitmap.getHeight()){
                                    mSamplingColor
                                            .add(myOriginalBitmap.getPixel(pointX, pointY));
                                }
                            }
                        }

                        GPUImageGlossMakeupBlendFilter partOfColors  = (GPUImageGlossMakeupBlendFilter)getFiler(maskEntry.maskType, maskType, 0);

                        // The mask bitmap's size and the working image's size are passed
                        // separately, since the two need not match.
                        partOfColors.setMakeupInfo(myModelTxtUrl , myModelJpgUrl,
                                new HashSet<>(getBlankTriangulationIndexes(type)), maskEntry.bitmap.getWidth(), maskEntry.bitmap.getHeight(),
                                middleBitmap.getWidth(),middleBitmap.getHeight());   //设置取点的蹭图片




                        partOfColors.setColorToReplace(1.0F, 1.0F, 1.0F);  // 设置需要着色的颜色  mask图上的
                        partOfColors.setSamplingColor(mSamplingColor);
                        // Unlike types 0 to 3, this path uses the raw mask bitmap directly, with
                        // no generated or cached mask and no opacity pass.
                        partOfColors.setBitmap(maskEntry.bitmap);

                        GPUImage gpuImage6 = new GPUImage(context);
                        gpuImage6.setImage(middleBitmap);
                        gpuImage6.setFilter(partOfColors);
                        resultBitmap = gpuImage6.getBitmapWithFilterApplied();
                        break;
                }

                // Only a non-null result advances middleBitmap, so the next entry blends onto this
                // layer's output.
                if (resultBitmap != null) {
                    middleBitmap = resultBitmap;
                }
            }

        }

        return resultBitmap;

    }

    /**
     * Input image for the current layer; it starts as the original and becomes each layer's output
     * in turn.
     */
    private Bitmap middleBitmap;

    /**
     * Holds the last list chosen by getBlankTriangulationIndexes and serves only as scratch inside
     * that method.
     */
    private List<Integer> mChoiceBlankTriangulationIndexes; //选择过滤

    /**
     * Returns the chosen list itself, or a new empty list when that field is null. Callers wrap
     * the result in a HashSet, so duplicate indexes collapse. Example: type 2 with a null facepp
     * list yields an empty set, so no triangle is blanked.
     */
    private List<Integer> getBlankTriangulationIndexes(int type) {
        switch (type) {
            case 1:
                mChoiceBlankTriangulationIndexes = mDlibBlankTriangulationIndexes;
                break;
            case 2:
                mChoiceBlankTriangulationIndexes = mFaceppBlankTriangulationIndexes;
                break;
            case 3:
                mChoiceBlankTriangulationIndexes = mMeituBlankTriangulationIndexes;
                break;
            default:
                mChoiceBlankTriangulationIndexes = mDlibBlankTriangulationIndexes;
                break;
        }
        return mChoiceBlankTriangulationIndexes != null ? mChoiceBlankTriangulationIndexes : new ArrayList<>();
    }


    /**
     * maskType 4 and 5 return before filterType or color is read. For 0, 2 and 3 the filter gets
     * the color as a tint, and for 1 it is a plain two-input blend. Any other maskType, or a
     * filterType outside 0 to 8, leaves the result null.
     */
    private GPUImageFilter getFiler(int filterType, final int maskType, int color) {

        GPUImageFilter filter = null;

        if (maskType == 4) {// makeup
            filter = new GPUImageMakeupFilter();
            return filter;
        }

        if (maskType == 5) {//光泽
            filter = new GPUImageGlossMakeupBlendFilter();
            return filter;
        }

        // The masks drop the alpha byte, so only RGB reaches the filter. Example: color 0xFFCC8040
        // gives red 204, green 128 and blue 64, which are passed on as about 0.80, 0.50 and 0.25.
        int red = (color & 0xFF0000) >> 16;
        int green = (color & 0x00FF00) >> 8;
        int blue = (color & 0x0000FF);

        // filterType picks the blend mode named on each case, and each case builds the same two
        // kinds of filter for that mode.
        switch (filterType) {

            case 0://变暗
                if (maskType == 1) {

                    filter = new GPUImageDarkenBlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {

                    filter = new GPUImageDarkenColorBlendFilter();

                    ((GPUImageDarkenColorBlendFilter) filter).setColorToReplace(red / 255.0F, green / 255.0F, blue / 255.0F);
                }
                break;
            case 1://正片叠低
                if (maskType == 1) {

                    filter = new GPUImageMultiplyBlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {

                    filter = new GPUImageMultiplyColorBlendFilter();

                    ((GPUImageMultiplyColorBlendFilter) filter).setColorToReplace(red / 255.0F, green / 255.0F, blue / 255.0F);
                }
                break;
            case 2://颜色加深
                if (maskType == 1) {
                    filter = new GPUImageColorBurn2BlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {

                    filter = new GPUImageColorBurnColorBlendFilter();

                    ((GPUImageColorBurnColorBlendFilter) filter).setColorToReplace(red / 255.0F, green / 255.0F, blue / 255.0F);
                }
                break;
            case 3://变亮
                if (maskType == 1) {

                    filter = new GPUImageLightenBlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {

                    filter = new GPUImageLightenColorBlendFilter();

                    ((GPUImageLightenColorBlendFilter) filter).setColorToReplace(red / 255.0F, green / 255.0F, blue / 255.0F);
                }
                break;
            case 4://滤色
                if (maskType == 1) {
                    filter = new GPUImageScreenBlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {

                    filter = new GPUImageScreenColorBlendFilter();

                    ((GPUImageScreenColorBlendFilter) filter).setColorToReplace(red / 255.0F, green / 255.0F, blue / 255.0F);
                }
                break;
            case 5://颜色减淡
                if (maskType == 1) {

                    filter = new GPUImageColorDodgeBlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {

                    filter = new GPUImageColorDodgeColorBlendFilter();

                    ((GPUImageColorDodgeColorBlendFilter) filter).setColorToReplace(red / 255.0F, green / 255.0F, blue / 255.0F);
                }
                break;
            case 6://正常
                if (maskType == 1) {
                    filter = new GPUImageNormalBlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {

                    filter = new GPUImageNormalColorBlendFilter();

                    ((GPUImageNormalColorBlendFilter) filter).setColorToReplace(red / 255.0F, green / 255.0F, blue / 255.0F);
                }
                break;
            case 7://柔光
                if (maskType == 1) {
                    filter = new GPUImageSoftLightBlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {

                    filter = new GPUImageSoftLightColorBlendFilter();

                    ((GPUImageSoftLightColorBlendFilter) filter).setColorToReplace(red / 255.0F, green / 255.0F, blue / 255.0F);
                }
                break;
            case 8://强光
                if (maskType == 1) {

                    filter = new GPUImageHardLightBlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {

                    filter = new GPUImageHardLightColorBlendFilter();

                    ((GPUImageHardLightColorBlendFilter) filter).setColorToReplace(red / 255.0F, green / 255.0F, blue / 255.0F);
                }
                break;
        }
        return filter;
    }


    /**
     * Static counterpart of getFiler that builds Mdj filters. For types 0, 2 and 3 it passes
     * sliderColor along with the color and sets alpha, while type 1 filters get neither. It
     * returns null for an unmatched maskType or filterType, and types 4 and 5 ignore every other
     * argument.
     */
    public static MdjAlphaColorFilter getDynamicsFiler(int filterType, final int maskType,
                                                       int color, float alpha, int sliderColor) {


        MdjAlphaColorFilter filter = null;

        // Type 4 gets the base alpha-color filter itself, with no color or alpha set on it.
        if (maskType == 4) {// makeup
            filter = new MdjAlphaColorFilter();
            return filter;
        }

        if (maskType == 5) {//光影
            filter = new MdjGlossBlenfilter();
            return filter;
        }
        // Uses the same channel split as getFiler; the alpha byte of color is dropped, and opacity
        // comes separately through the alpha argument.
        int red = (color & 0xFF0000) >> 16;
        int green = (color & 0x00FF00) >> 8;
        int blue = (color & 0x0000FF);

        switch (filterType) {

            case 0://变暗
                if (maskType == 1) {

                    filter = new MdjDarkenBlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {

                    filter = new MdjDarkenColorBlendFilter();

                    ((MdjDarkenColorBlendFilter) filter).setColor(red / 255.0F, green / 255.0F, blue / 255.0F, sliderColor);
                    ((MdjDarkenColorBlendFilter) filter).setAlpha(alpha);
                }
                break;
            case 1://正片叠低
                if (maskType == 1) {

                    filter = new MdjMultiplyBlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {

                    filter = new MdjMultiplyColorBlendFilter();

                    ((MdjMultiplyColorBlendFilter) filter).setColor(red / 255.0F, green / 255.0F, blue / 255.0F, sliderColor);
                    ((MdjMultiplyColorBlendFilter) filter).setAlpha(alpha);
                }
                break;
            case 2://颜色加深
                if (maskType == 1) {

                    filter = new MdjColorBurnBlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {

                    filter = new MdjColorBurnColorBlendFilter();

                    ((MdjColorBurnColorBlendFilter) filter).setColor(red / 255.0F, green / 255.0F, blue / 255.0F, sliderColor);
                    ((MdjColorBurnColorBlendFilter) filter).setAlpha(alpha);
                }
                break;
            case 3://变亮
                if (maskType == 1) {

                    filter = new MdjLightenBlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {

                    filter = new MdjLightenColorBlendFilter();

                    ((MdjLightenColorBlendFilter) filter).setColor(red / 255.0F, green / 255.0F, blue / 255.0F, sliderColor);
                    ((MdjLightenColorBlendFilter) filter).setAlpha(alpha);
                }
                break;
            case 4://滤色
                if (maskType == 1) {

                    filter = new MdjScreenBlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {

                    filter = new MdjScreenColorBlendFilter();

                    ((MdjScreenColorBlendFilter) filter).setColor(red / 255.0F, green / 255.0F, blue / 255.0F, sliderColor);
                    ((MdjScreenColorBlendFilter) filter).setAlpha(alpha);
                }
                break;
            case 5://颜色减淡
                if (maskType == 1) {

                    filter = new MdjColorDodgeBlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {

                    filter = new MdjColorDodgeColorBlendFilter();

                    ((MdjColorDodgeColorBlendFilter) filter).setColor(red / 255.0F, green / 255.0F, blue / 255.0F, sliderColor);
                    ((MdjColorDodgeColorBlendFilter) filter).setAlpha(alpha);
                }
                break;
            case 6://正常
                if (maskType == 1) {

                    filter = new MdjNormalBlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {

                    filter = new MdjNormalColorBlendFilter();

                    ((MdjNormalColorBlendFilter) filter).setColor(red / 255.0F, green / 255.0F, blue / 255.0F, sliderColor);
                    ((MdjNormalColorBlendFilter) filter).setAlpha(alpha);
                }
                break;
            case 7://柔光
                if (maskType == 1) {

                    filter = new MdjSoftLightBlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {

                    filter = new MdjSoftLightColorBlendFilter();

                    ((MdjSoftLightColorBlendFilter) filter).setColor(red / 255.0F, green / 255.0F, blue / 255.0F, sliderColor);
                    ((MdjSoftLightColorBlendFilter) filter).setAlpha(alpha);
                }
                break;
            case 8://强光

                if (maskType == 1) {

                    filter = new MdjColorBurnBlendFilter();
                } else if (maskType == 0 || maskType == 2 || maskType == 3) {


                    filter = new MdjHardLightColorBlendFilter();

                    ((MdjHardLightColorBlendFilter) filter).setColor(red / 255.0F, green / 255.0F, blue / 255.0F, sliderColor);
                    ((MdjHardLightColorBlendFilter) filter).setAlpha(alpha);
                }
                break;
        }
        return filter;
    }

}
