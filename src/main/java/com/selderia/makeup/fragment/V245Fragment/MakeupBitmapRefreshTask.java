/*
 * Reapplies the selected cosmetic's alpha and colors to course masks in the current series, then
 * signals the activity's handler with what 1 and arg1 2. When the activity's hasCourse flag is
 * false, it selects the first course, colors its masks, loads their images with Picasso, and sets
 * the intensity seek bar. When the flag is true, it recolors the masks of every selected course
 * without loading images or touching the seek bar.
 */
package com.selderia.makeup.fragment.V245Fragment;

import android.os.Message;

import com.selderia.makeup.beans.newBags.PreCreateNewReturnEntry;
import com.selderia.makeup.util.PrintUtil;
import com.squareup.picasso.Picasso;

class MakeupBitmapRefreshTask implements Runnable {
    final PreCreateSingleNewActivity activity;

    MakeupBitmapRefreshTask(PreCreateSingleNewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        PreCreateNewReturnEntry entry = this.activity.entryMap.get(this.activity.currentSeriesId);
        if(!this.activity.hasCourse) {
            this.activity.hasCourse = false;
            // This branch expects courseList to have at least one course; the first course is
            // selected, and the others are left as they are.
            entry.courseList.get(0).isSelect = true;
            float alpha = 0.5F;
            int[] colors = null;

            // The last selected cosmetic in list order supplies colors and alpha. With none
            // selected, colors stays null and alpha stays 0.5, so the masks get 0.5 and receive
            // neither a color nor an image.
            for(int index = 0; index < entry.cosmeticsList.size(); ++index) {
                if(entry.cosmeticsList.get(index).isSelect) {
                    colors = entry.cosmeticsList.get(index).colors;
                    alpha = entry.cosmeticsList.get(index).alpha;
                }
            }

            int colorIndex = 0;

            for(int maskIndex = 0; maskIndex < entry.courseList.get(0).masks.size(); ++maskIndex) {
                if(alpha != 0.5F) {
                    entry.courseList.get(0).masks.get(maskIndex).alpha = alpha;
                } else {
                    entry.courseList.get(0).masks.get(maskIndex).alpha = 0.5F;
                }

                // Colors go in order, and only to type-0 masks; once they run out, the remaining
                // masks get neither a color nor an image load. Picasso's get blocks, so this must
                // run off the main thread.
                if(colors != null && colorIndex < colors.length) {
                    if(entry.courseList.get(0).masks.get(maskIndex).type == 0) {
                        entry.courseList.get(0).masks.get(maskIndex).color = colors[colorIndex];
                        ++colorIndex;
                    }

                    try {
                        entry.courseList.get(0).masks.get(maskIndex).bitmap = Picasso.with(this.activity.context).load(entry.courseList.get(0).masks.get(maskIndex).image.image).get();
                    } catch (Exception e) {
                        PrintUtil.e("TAG", "saveMakeupBitmaps_exception");
                    }
                }
            }

            // The progress comes from the first cosmetic in the list, whichever one is selected;
            // an alpha of 0.5 gives a progress of 50.
            this.activity.intensitySeekBar.setProgress((int)(entry.cosmeticsList.get(0).alpha * 100.0F));
            Message message = new Message();
            message.what = 1;
            message.arg1 = 2;
            this.activity.handler.sendMessage(message);
        } else {
            // The colors are applied as in the branch above, but no images are loaded here, so the
            // masks keep their existing bitmaps.
            for(int courseIndex = 0; courseIndex < entry.courseList.size(); ++courseIndex) {
                if(entry.courseList.get(courseIndex).isSelect) {
                    float selectedAlpha = 0.5F;
                    int[] selectedColors = null;

                    for(int seriesIndex = 0; seriesIndex < entry.cosmeticsList.size(); ++seriesIndex) {
                        if(entry.cosmeticsList.get(seriesIndex).isSelect) {
                            selectedColors = entry.cosmeticsList.get(seriesIndex).colors;
                            selectedAlpha = entry.cosmeticsList.get(seriesIndex).alpha;
                        }
                    }

                    int colorIndex = 0;

                    for(int maskIndex = 0; maskIndex < entry.courseList.get(courseIndex).masks.size(); ++maskIndex) {
                        if(selectedAlpha != 0.5F) {
                            entry.courseList.get(courseIndex).masks.get(maskIndex).alpha = selectedAlpha;
                        } else {
                            entry.courseList.get(courseIndex).masks.get(maskIndex).alpha = 0.5F;
                        }

                        if(selectedColors != null && colorIndex < selectedColors.length && entry.courseList.get(courseIndex).masks.get(maskIndex).type == 0) {
                            entry.courseList.get(courseIndex).masks.get(maskIndex).color = selectedColors[colorIndex];
                            ++colorIndex;
                        }
                    }
                }
            }

            Message message = new Message();
            message.what = 1;
            message.arg1 = 2;
            this.activity.handler.sendMessage(message);
        }

    }
}
