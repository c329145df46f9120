/*
 * Wraps a GPUImage grayscale filter that has no tunable value: applyProgress ignores its input and
 * isAdjustable reports false.
 */
package cn.sydelia.lib.photo.crop.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

public final class FixedFilterAdapter extends GpuFilterAdjuster<GPUImageGrayscaleFilter> {

    public FixedFilterAdapter() {
        super(new GPUImageGrayscaleFilter());
    }

    @Override
    public void applyProgress(int percent) {
    }

    @Override
    public boolean isAdjustable() {
        return false;
    }

}
