/*
 * Drives a GPUImage monochrome filter, mapping a percent linearly onto an intensity of 0 to 1, so
 * 30 gives 0.3. isAdjustable reports false.
 */
package cn.sydelia.lib.photo.crop.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;

public final class ToneFilterAdapter extends GpuFilterAdjuster<GPUImageMonochromeFilter> {

    public ToneFilterAdapter() {
        super(new GPUImageMonochromeFilter());
    }

    @Override
    public void applyProgress(int percent) {
        getGpuFilter().setIntensity(interpolate(percent, 0f, 1f));
    }

    @Override
    public boolean isAdjustable() {
        return false;
    }

}
