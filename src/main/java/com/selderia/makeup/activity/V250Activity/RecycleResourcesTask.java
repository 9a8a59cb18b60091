/*
 * Releases what the pre-create screen holds. It clears the per-page entry map, recycles each
 * non-null bitmap field, and dismisses the loading dialog if it is showing. The fields still point
 * to the recycled bitmaps afterwards, so nothing may draw them once this has run. loadingDialog
 * must be non-null.
 */
package com.selderia.makeup.activity.V250Activity;

class RecycleResourcesTask implements Runnable {
    final PreCreateBrandNewActivity activity;

    RecycleResourcesTask(PreCreateBrandNewActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        if (activity.returnEntryMap != null) {
            activity.returnEntryMap.clear();
        }

        if (activity.previewBitmap != null) {
            activity.previewBitmap.recycle();
        }

        if (activity.sourceBitmap != null) {
            activity.sourceBitmap.recycle();
        }

        if (activity.sourceBitmap != null) {
            activity.sourceBitmap.recycle();
        }

        if (activity.composeBitmap != null) {
            activity.composeBitmap.recycle();
        }

        if (activity.originalBitmap != null) {
            activity.originalBitmap.recycle();
        }
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismissLoading();
        }

    }
}
