/*
 * Drives a GPUImage gamma filter, mapping a 0–100 percent linearly onto gamma 0 to 3, so 50 gives
 * 1.5.
 */
package cn.sydelia.lib.photo.crop.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;

public final class ContrastFilterAdapter extends GpuFilterAdjuster<GPUImageGammaFilter> {

    public ContrastFilterAdapter() {
        super(new GPUImageGammaFilter());
    }

    @Override
    public void applyProgress(int percent) {
        getGpuFilter().setGamma(interpolate(percent, 0f, 3f));
    }

}
