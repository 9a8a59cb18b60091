/*
 * Turns horizontal flings on the study screen into navigation. A right-to-left fling moves one
 * way: to the next content page, then to the next gallery icon, and finally to the exit dialog. A
 * left-to-right fling moves the pager back, or on the first page selects the previous icon. The
 * fling is never consumed.
 */
package com.selderia.makeup.activity;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selderia.makeup.util.PrintUtil;

class StudyFlingListener extends GestureDetector.SimpleOnGestureListener {
    final StartStudyActivityNew studyActivity;

    StudyFlingListener(StartStudyActivityNew studyActivity) {
        super();
        this.studyActivity = studyActivity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // leftX is positive for a right-to-left swipe and rightX for a left-to-right one. For
        // example, a swipe from x 400 to x 300 gives a leftX of 100.
        float leftX = e1.getX() - e2.getX();
        float rightX = e2.getX() - e1.getX();
        PrintUtil.e("TAG", "Listener?!!");

        // A swipe needs more than 50 pixels of travel and any non-zero horizontal velocity.
        if (leftX > 50 && Math.abs(velocityX) > 0) {

            // parallel icons move to the next icon instead of paging through the content
            boolean isParallelIcon = false;
            // selectedIconIndex must be a valid index into makeupIcons. An icon counts as parallel
            // only when its showType is non-empty and equals "并行".
            if ((studyActivity.lesson.makeupIcons.get(studyActivity.selectedIconIndex) != null)
                    && (!TextUtils.isEmpty(studyActivity.lesson.makeupIcons.get(studyActivity.selectedIconIndex).showType))
                    && (studyActivity.lesson.makeupIcons.get(studyActivity.selectedIconIndex).showType.equals("并行"))) {
                isParallelIcon = true;
            }
            // For non-parallel icons, pages forward while the pager is not yet on its last item.
            if (!isParallelIcon && studyActivity.contentPager.getCurrentItem() < studyActivity.contentPager.getAdapter().getCount() - 1) {
                studyActivity.contentPager.setCurrentItem(studyActivity.contentPager.getCurrentItem() + 1);
            } else if (!isParallelIcon
                    && studyActivity.contentPager.getCurrentItem() == studyActivity.contentPager.getAdapter().getCount() - 1
                    && studyActivity.selectedIconIndex != studyActivity.lesson.makeupIcons.size() - 1) {
                // On the last page of a non-parallel icon that is not the last icon, the gallery
                // moves to the next icon and the index follows.
                studyActivity.myGallery.setSelection(studyActivity.selectedIconIndex + 1);
                if (studyActivity.selectedIconIndex < studyActivity.lesson.makeupIcons.size() - 1) {
                    studyActivity.selectedIconIndex++;
                }

            } else if (isParallelIcon
                    && studyActivity.selectedIconIndex != studyActivity.lesson.makeupIcons.size() - 1) {
                // Parallel icons skip paging and step straight to the next icon unless they are
                // already on the last one.
                studyActivity.myGallery.setSelection(studyActivity.selectedIconIndex + 1);
                studyActivity.selectedIconIndex++;
            } else if (studyActivity.contentPager.getCurrentItem() == studyActivity.contentPager.getAdapter().getCount() - 1 && !studyActivity.noShare) {
                studyActivity.showExitDialog(1);
            }

        } else if (rightX > 50 && Math.abs(velocityX) > 0) {
            if (studyActivity.contentPager.getCurrentItem() > 0) {
                studyActivity.contentPager.setCurrentItem(studyActivity.contentPager.getCurrentItem() - 1);
            } else {
                // On the first page, selects the previous gallery icon; selectedIconIndex itself
                // is not changed here.
                studyActivity.myGallery.setSelection(studyActivity.selectedIconIndex - 1);
            }

        }
        // Returns false, so the fling is never reported as consumed.
        return false;

    }
}
