/*
 * Handles the server reply that loads a PreCreateEntry into PreCreateSingleActivity and sets up
 * its adapters, flags and drawing state. onResponse casts the result to Boolean and calls
 * handleLoadResult. Setup runs only when the activity's weak reference is live, the Boolean is
 * true and the result is non-null; otherwise an error toast shows. An entry with a tutorial just
 * feeds the adapters and is applied. Without a tutorial, the passed-in cosmeticsColor is matched
 * against the entry's color packs. If nothing matches, the color is appended to a copy of the pack
 * whose cosmeticsTypeName equals cateKey, and that copy is stored in the entry and in shared
 * preferences.
 */
package com.selderia.makeup.makeupBags;

import android.view.View;

import com.selderia.makeup.beans.makeupBag.ColorEntry;
import com.selderia.makeup.beans.makeupBag.MakeupCosmeticsPackUserEntity;
import com.selderia.makeup.beans.makeupBag.PreCreateEntry;
import com.selderia.makeup.network.NetError;
import com.selderia.makeup.network.NetResponse;
import com.selderia.makeup.network.ResponseListener;
import com.selderia.makeup.util.PrintUtil;
import com.selderia.makeup.util.SharePrefUtil;

import java.util.LinkedList;

class LoadPreCreateCallback implements ResponseListener
{
    final PreCreateSingleActivity activity;

    LoadPreCreateCallback(PreCreateSingleActivity precreatesingleactivity)
    {
        activity = precreatesingleactivity;
    }

    /**
     * This method only ever sets colorSavedFlag, methodSavedFlag and pendingPlaceholder to true,
     * so values left by an earlier call carry over into this one.
     */
    public void handleLoadResult(NetResponse netresponse, Boolean boolean1, NetError neterror)
    {
        if(activity.selfRef.get() != null)
        {
            if(boolean1.booleanValue())
            {
                // The result is stored on the activity before the null check, so a null result
                // also replaces any previous preCreateEntry.
                activity.preCreateEntry = (PreCreateEntry)netresponse.getResult();
                if(activity.preCreateEntry != null)
                {
                    // With a tutorial present, the entry is shown as loaded: both adapters get it,
                    // then applyEntry and applyMask render it, with no color matching at all.
                    if(activity.preCreateEntry.tutorial != null)
                    {
                        activity.stepAdapter.setData(activity.preCreateEntry);
                        activity.colorAdapter.setData(activity.sampleKey, activity.preCreateEntry);
                        activity.sampleKey = activity.sampleKey;
                        activity.applyEntry(activity.preCreateEntry);
                        activity.applyMask(activity.preCreateEntry);
                    } else
                    {
                        activity.stepAdapter.setData(activity.preCreateEntry);
                        // check whether the chosen color is already in the bag
                        for(MakeupCosmeticsPackUserEntity obj : activity.preCreateEntry.colors)
                        {
                            // Brand colors match on both brandName and name. A match sets
                            // colorSavedFlag and methodSavedFlag, and continue skips the custom
                            // check for this pack.
                            if(activity.cosmeticsColor != null && activity.cosmeticsColor.isBrand && obj != null && obj.brandCosmeticsColors != null)
                            {
                                for(ColorEntry colorentry : obj.brandCosmeticsColors)
                                {
                                    // A match needs equal brandName and equal name. A color with a
                                    // null brandName never matches; for example, brandName "A"
                                    // with name "Red" matches only an entry with exactly those two
                                    // strings.
                                    if(colorentry.brandName != null && activity.cosmeticsColor.brandName != null && colorentry != null && colorentry.brandName.equals(activity.cosmeticsColor.brandName) && colorentry.name.equals(activity.cosmeticsColor.name))
                                    {
                                        activity.colorSavedFlag = true;
                                        activity.methodSavedFlag = true;
                                    }
                                }
                                continue;
                            }
                            // Custom colors match the same way, but set pendingPlaceholder instead of
                            // methodSavedFlag.
                            if(activity.cosmeticsColor != null && !activity.cosmeticsColor.isBrand && obj.customCosmeticsColors != null)
                            {
                                for(ColorEntry colorentry : obj.customCosmeticsColors)
                                {
                                    if(colorentry.brandName != null && activity.cosmeticsColor.brandName != null && colorentry.brandName.equals(activity.cosmeticsColor.brandName) && colorentry.name.equals(activity.cosmeticsColor.name))
                                    {
                                        activity.colorSavedFlag = true;
                                        activity.pendingPlaceholder = true;
                                    }
                                }
                            }
                        }
                        // A new pack is built only when nothing matched. Any match goes to the
                        // else branch, which reuses the entry as loaded.
                        if(!activity.colorSavedFlag && !activity.methodSavedFlag && !activity.pendingPlaceholder)
                        {
                            // obj is never null, so the later check rests on obj.Id, which is set
                            // only when a pack whose cosmeticsTypeName equals cateKey was found.
                            MakeupCosmeticsPackUserEntity obj = new MakeupCosmeticsPackUserEntity();
                            activity.currentColor = new ColorEntry();
                            for(MakeupCosmeticsPackUserEntity source : activity.preCreateEntry.colors)
                            {
                                // refreshing becomes true on the first match and is not cleared
                                // here. At most one pack is copied per load, and none is copied if
                                // refreshing was already true from an earlier call.
                                if(activity.cosmeticsColor != null && source.cosmeticsTypeName.equals(activity.cosmeticsColor.cateKey) && !activity.refreshing)
                                {
                                    activity.refreshing = true;
                                    activity.currentColor.name = activity.cosmeticsColor.name;
                                    activity.currentColor.brandName = activity.cosmeticsColor.brandName;
                                    activity.currentColor.isCheck = true;
                                    activity.currentColor.brandId = activity.cosmeticsColor.brandId;
                                    // A positive alpha is copied as is (the first two branches
                                    // keep the same value for above 1 and for 0 to 1). Exactly 0
                                    // becomes 0.5, and a negative alpha matches no branch, so
                                    // currentColor.alpha is left unset.
                                    if(activity.cosmeticsColor.alpha.floatValue() > 1.0F)
                                    {
                                        activity.currentColor.alpha = activity.cosmeticsColor.alpha.floatValue();
                                    } else
                                    if(activity.cosmeticsColor.alpha.floatValue() <= 1.0F && activity.cosmeticsColor.alpha.floatValue() > 0.0F)
                                    {
                                        activity.currentColor.alpha = activity.cosmeticsColor.alpha.floatValue();
                                    } else
                                    if(activity.cosmeticsColor.alpha.floatValue() == 0.0F)
                                        activity.currentColor.alpha = 0.5F;
                                    activity.currentColor.isBrand = activity.cosmeticsColor.isBrand;
                                    // The Integer list is unboxed into ai and then copied into a
                                    // fresh array of the same length; for example, a list of three
                                    // Integers yields an int[3] holding the same values.
                                    int ai[] = new int[activity.cosmeticsColor.colors.size()];
                                    for(int i = 0; i < activity.cosmeticsColor.colors.size(); i++)
                                        ai[i] = activity.cosmeticsColor.colors.get(i).intValue();

                                    activity.currentColor.colors = new int[activity.cosmeticsColor.colors.size()];
                                    if(ai != null && ai.length > 0 && activity.currentColor.colors != null)
                                    {
                                        for(int j = 0; j < ai.length; j++)
                                            activity.currentColor.colors[j] = ai[j];

                                    }
                                    // The copy takes the source's identity fields, including Id,
                                    // so it carries the same Id as the pack it was copied from.
                                    obj.cosmeticsTypeName = source.cosmeticsTypeName;
                                    obj.Id = source.Id;
                                    obj.brandName = source.brandName;
                                    obj.userId = source.userId;
                                    obj.brandId = source.brandId;
                                    obj.cosmeticsColorCount = source.cosmeticsColorCount;
                                    obj.isBrand = source.isBrand;
                                    // Both color lists start empty so the append below never meets
                                    // null. When the source has a brand list, the brand list is
                                    // replaced once more and filled from it.
                                    obj.customCosmeticsColors = new LinkedList();
                                    obj.brandCosmeticsColors = new LinkedList();
                                    if(source.brandCosmeticsColors != null)
                                    {
                                        obj.brandCosmeticsColors = new LinkedList();
                                        obj.brandCosmeticsColors.addAll(source.brandCosmeticsColors);
                                    }
                                    if(source.customCosmeticsColors != null)
                                        obj.customCosmeticsColors.addAll(source.customCosmeticsColors);
                                    // The new color goes into the brand list or the custom list
                                    // according to cosmeticsColor.isBrand.
                                    if(activity.cosmeticsColor.isBrand)
                                        obj.brandCosmeticsColors.add(activity.currentColor);
                                    else
                                        obj.customCosmeticsColors.add(activity.currentColor);
                                }
                            }
                            // The copied pack is added alongside its source, not in place of it.
                            // When no pack matched cateKey, nothing is added and nothing is saved.
                            if(obj != null && obj.Id != null)
                            {
                                activity.preCreateEntry.colors.add(obj);
                                // The color is stored under "colorsingle" + sampleKey, the key
                                // that SaveAlphaTask and the processColor fallback below read
                                // back.
                                SharePrefUtil.saveObj(activity.context, (new StringBuilder()).append("colorsingle").append(activity.sampleKey).toString(), activity.currentColor);
                            }
                            activity.colorAdapter.setData(activity.sampleKey, activity.preCreateEntry);
                            // drawingAdapter is reloaded and its first item is selected, so that
                            // getSelectedMethod below has a method to map the color to.
                            activity.drawingAdapter.setData(activity.sampleKey, null, activity.preCreateEntry, true);
                            activity.drawingAdapter.selectItem(0);
                            if(activity.drawingAdapter.getSelectedMethod() != null)
                                activity.colorByMethodId.put(activity.drawingAdapter.getSelectedMethod().Id, activity.currentColor);
                            if(activity.cosmeticsColor != null)
                            {
                                // The seek bars and drawing mode only turn on
                                // when a color was passed in.
                                activity.alphaSeekBar.setVisibility(View.VISIBLE);
                                activity.moveSeekBar.setVisibility(View.VISIBLE);
                                activity.drawingMode = true;
                            }
                        } else
                        {
                            // A match means the color is already in a pack, so no pack is copied
                            // and no color is saved. Unlike the branch above, drawingMode turns on
                            // whether or not a color was passed in.
                            activity.hasCustomColor = true;
                            activity.drawingMode = true;
                            activity.colorAdapter.setData(activity.sampleKey, activity.preCreateEntry);
                            activity.drawingAdapter.setData(activity.sampleKey, null, activity.preCreateEntry, true);
                            activity.drawingAdapter.selectItem(0);
                            if(activity.cosmeticsColor != null)
                            {
                                activity.alphaSeekBar.setVisibility(View.VISIBLE);
                                activity.moveSeekBar.setVisibility(View.VISIBLE);
                            }
                        }
                        // currentTypeName and the two apply calls run after either branch, once
                        // the adapters hold the final entry.
                        activity.currentTypeName = activity.sampleKey;
                        activity.applyEntry(activity.preCreateEntry);
                        activity.applyMask(activity.preCreateEntry);
                        // With no colour tapped yet, the colour is the one kept under "colorsingle" + sampleKey
                        // (the pushed colour), as finishColorUpdate and the try button read it.
                        activity.processColor(activity.colorAdapter.getSelectedColor() != null ? activity.colorAdapter.getSelectedColor()
                                : (ColorEntry) SharePrefUtil.getObj(activity.context, "colorsingle" + activity.sampleKey));
                    }
                } else
                {
                    PrintUtil.showErrorToast(activity, neterror);
                }
            } else
            {
                PrintUtil.showErrorToast(activity, neterror);
            }
        } else
        {
            PrintUtil.showErrorToast(activity, neterror);
        }
        // Runs on every path, including the error paths, so the loading dialog closes whatever the
        // outcome.
        if(activity.loadingDialog.isShowing())
            activity.loadingDialog.dismissLoading();
    }

    @Override
    public void onResponse(NetResponse netresponse, Object obj, NetError neterror)
    {
        handleLoadResult(netresponse, (Boolean)obj, neterror);
    }
}
