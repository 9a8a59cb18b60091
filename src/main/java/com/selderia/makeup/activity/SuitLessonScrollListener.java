/*
 * On every scroll of the suit-lesson list, updates the header above it from the first visible
 * lesson. Logged-in users, as stored under the LoginStatus flag, see that lesson's match
 * percentage and up to three cosmetic-pack images, padded with built-in icons. Otherwise the
 * header shows 订制分析 and the three default icons. Header views are made visible and fully opaque on
 * each call, so any alpha changed elsewhere is reset to full.
 */
package com.selderia.makeup.activity;

import android.view.View;
import android.widget.AbsListView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.mainFragment.CosmeticsPackTypeListEntity;
import com.selderia.makeup.util.ShareSaveUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

class SuitLessonScrollListener implements AbsListView.OnScrollListener {

    final SuitLessonListActivity activity;

    SuitLessonScrollListener(SuitLessonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no list view, only the text, the alpha values and the default icons are set; the
        // visibility calls for the images and badges are skipped.
        if (activity.listView != null) {
            //获取到顶部的View
            View topView = activity.listView.getChildAt(0);

            // Each call forces these views visible before choosing their content, so a view hidden
            // elsewhere reappears on the next scroll.
            activity.imageOne.setVisibility(View.VISIBLE);
            activity.imageTwo.setVisibility(View.VISIBLE);
            activity.imageThree.setVisibility(View.VISIBLE);
            activity.imageHaveRead.setVisibility(View.VISIBLE);
            activity.headLayout.setVisibility(View.VISIBLE);
            activity.personalText.setVisibility(View.VISIBLE);
            activity.avatarView.setVisibility(View.VISIBLE);
            // 255 is full opacity for a Drawable's alpha; it is set on the background drawable,
            // not on the layout view.
            activity.headLayout.getBackground().setAlpha(255);

            // Reads the stored LoginStatus boolean, which is false when never saved, so a fresh
            // install takes the logged-out path.
            if (ShareSaveUtil.doGetBoolean(activity.context, "LoginStatus", false)) {
                // firstVisibleItem is checked against the list size; past the end, the earlier
                // match text stays. Example: a fitLevel of 85 gives 匹配度85%.
                if (activity.lessons != null && activity.lessons.size() > firstVisibleItem) {
                    activity.personalText.setText("匹配度" + activity.lessons.get(firstVisibleItem).fitLevel + "%");
                }

                // The pack list must also be non-empty; otherwise the lesson falls through to the
                // defaults below.
                if (activity.lessons != null && activity.lessons.size() > firstVisibleItem && activity.lessons.get(firstVisibleItem).cosmeticsPackTypeList != null && activity.lessons.get(firstVisibleItem).cosmeticsPackTypeList.size() > 0) {
                    // One pack with an image always takes the first slot, loaded asynchronously,
                    // and its sort value picks which two default icons follow. Sort 1 adds icons
                    // two and three, sort 2 adds icons one and three, and any sort above 2 adds
                    // icons one and two. Any other sort value changes nothing, leaving the last
                    // images in place.
                    if (activity.lessons.get(firstVisibleItem).cosmeticsPackTypeList.get(0).image != null && activity.lessons.get(firstVisibleItem).cosmeticsPackTypeList.size() == 1) {
                        CosmeticsPackTypeListEntity cosmeticsPackTypeListEntity1 = activity.lessons.get(firstVisibleItem).cosmeticsPackTypeList.get(0);

                        if (cosmeticsPackTypeListEntity1.sort > 2) {
                            ImageLoader.getInstance().displayImage(cosmeticsPackTypeListEntity1.image, activity.imageOne);
                            activity.imageTwo.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_one));
                            activity.imageThree.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_two));
                        } else if (cosmeticsPackTypeListEntity1.sort == 1) {
                            ImageLoader.getInstance().displayImage(cosmeticsPackTypeListEntity1.image, activity.imageOne);
                            activity.imageTwo.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_two));
                            activity.imageThree.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_three));
                        } else if (cosmeticsPackTypeListEntity1.sort == 2) {
                            ImageLoader.getInstance().displayImage(cosmeticsPackTypeListEntity1.image, activity.imageOne);
                            activity.imageTwo.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_one));
                            activity.imageThree.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_three));
                        }

                    } else if (activity.lessons.get(firstVisibleItem).cosmeticsPackTypeList != null && activity.lessons.get(firstVisibleItem).cosmeticsPackTypeList.size() == 2) {
                        // Two packs fill the first two slots in list order. The third slot gets
                        // icon one when the first sort is above 1, icon three when the sorts are 1
                        // then 2, and icon two when the first sort is 1 and the second is anything
                        // else. Any other first sort changes nothing.
                        CosmeticsPackTypeListEntity cosmeticsPackTypeListEntity1 = activity.lessons.get(firstVisibleItem).cosmeticsPackTypeList.get(0);
                        CosmeticsPackTypeListEntity cosmeticsPackTypeListEntity2 = activity.lessons.get(firstVisibleItem).cosmeticsPackTypeList.get(1);
                        if (cosmeticsPackTypeListEntity1.sort > 1) {
                            ImageLoader.getInstance().displayImage(cosmeticsPackTypeListEntity1.image, activity.imageOne);
                            ImageLoader.getInstance().displayImage(cosmeticsPackTypeListEntity2.image, activity.imageTwo);
                            activity.imageThree.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_one));
                        } else if (cosmeticsPackTypeListEntity1.sort == 1) {
                            if (cosmeticsPackTypeListEntity2.sort == 2) {
                                ImageLoader.getInstance().displayImage(cosmeticsPackTypeListEntity1.image, activity.imageOne);
                                ImageLoader.getInstance().displayImage(cosmeticsPackTypeListEntity2.image, activity.imageTwo);
                                activity.imageThree.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_three));
                            } else {
                                ImageLoader.getInstance().displayImage(cosmeticsPackTypeListEntity1.image, activity.imageOne);
                                ImageLoader.getInstance().displayImage(cosmeticsPackTypeListEntity2.image, activity.imageTwo);
                                activity.imageThree.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_two));
                            }
                        }

                    } else if (activity.lessons.get(firstVisibleItem).cosmeticsPackTypeList != null && activity.lessons.get(firstVisibleItem).cosmeticsPackTypeList.size() == 3) {

                        CosmeticsPackTypeListEntity cosmeticsPackTypeListEntity1 = activity.lessons.get(firstVisibleItem).cosmeticsPackTypeList.get(0);
                        CosmeticsPackTypeListEntity cosmeticsPackTypeListEntity2 = activity.lessons.get(firstVisibleItem).cosmeticsPackTypeList.get(1);
                        CosmeticsPackTypeListEntity cosmeticsPackTypeListEntity3 = activity.lessons.get(firstVisibleItem).cosmeticsPackTypeList.get(2);


                        // Three packs fill the three slots in list order; sort is not consulted
                        // here.
                        ImageLoader.getInstance().displayImage(cosmeticsPackTypeListEntity1.image, activity.imageOne);
                        ImageLoader.getInstance().displayImage(cosmeticsPackTypeListEntity2.image, activity.imageTwo);
                        ImageLoader.getInstance().displayImage(cosmeticsPackTypeListEntity3.image, activity.imageThree);

                    } else {
                        // Reached for more than three packs and for a single pack with a null
                        // image, since that case fails the size checks above; all three slots
                        // reset to the built-in icons.
                        activity.imageOne.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_one));
                        activity.imageTwo.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_two));
                        activity.imageThree.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_three));
                    }
                } else {
                    // Used when lessons is null, the index is past the end, or the pack list is
                    // null or empty.
                    activity.imageOne.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_one));
                    activity.imageTwo.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_two));
                    activity.imageThree.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_three));
                }


            } else {

                // The logged-out label replaces any match percentage shown before.
                activity.personalText.setText("订制分析");
                activity.imageOne.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_one));
                activity.imageTwo.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_two));
                activity.imageThree.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_three));
            }

            // Repeats the visibility set above and restores full alpha on the text and avatar;
            // View.setAlpha takes 0 to 1, unlike the 0 to 255 drawable alpha.
            activity.headLayout.setVisibility(View.VISIBLE);
            activity.personalText.setAlpha(1);
            activity.avatarView.setAlpha(1);

        } else {

            // Same label and default icons as the logged-out path, without the login check or the
            // visibility calls on the images.
            activity.personalText.setText("订制分析");
            activity.headLayout.setVisibility(View.VISIBLE);
            activity.personalText.setAlpha(1);
            activity.avatarView.setAlpha(1);
            activity.imageOne.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_one));
            activity.imageTwo.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_two));
            activity.imageThree.setImageDrawable(activity.context.getResources().getDrawable(R.mipmap.icon_fragment_main_image_three));

        }
    }
}
