package com.selderia.dynamicmakeup.basefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * The camera filters in drawing order, all drawing the mesh of one FaceDataManager. The group
 * hands the manager to each camera filter and tells it the size of the view.
 */
public class MdjCameraFilterGroup extends GPUImageFilterGroup {

    private FaceDataManager mFaceDataManager;

    public void setFaceDataManager(FaceDataManager manager) {
        mFaceDataManager = manager;
        for (GPUImageFilter filter : getFilters()) {
            if (filter instanceof MDJCameraFilter) {
                ((MDJCameraFilter) filter).setDataManager(manager);
            }
        }
    }

    @Override
    public void addFilter(GPUImageFilter filter) {
        if (filter instanceof MDJCameraFilter) {
            ((MDJCameraFilter) filter).setDataManager(mFaceDataManager);
        }
        super.addFilter(filter);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        if (mFaceDataManager != null) {
            mFaceDataManager.mOutputWidth = width;
            mFaceDataManager.mOutputHeight = height;
        }
    }
}
