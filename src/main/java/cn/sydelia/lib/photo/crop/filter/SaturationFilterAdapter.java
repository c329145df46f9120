/*
 * Drives a GPUImage sepia tone filter, mapping a 0–100 percent linearly onto an intensity of 0 to
 * 2, so 50 gives 1.
 */
package cn.sydelia.lib.photo.crop.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

public final class SaturationFilterAdapter extends GpuFilterAdjuster<GPUImageSepiaToneFilter> {

    public SaturationFilterAdapter() {
        super(new GPUImageSepiaToneFilter());
    }

    @Override
    public void applyProgress(int percent) {
        getGpuFilter().setIntensity(interpolate(percent, 0f, 2f));
    }

}
