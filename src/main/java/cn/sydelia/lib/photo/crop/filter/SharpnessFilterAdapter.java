/*
 * Drives a GPUImage sharpen filter, mapping a 0–100 percent linearly onto a sharpness of -4 to 4,
 * so 50 gives 0.
 */
package cn.sydelia.lib.photo.crop.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

public final class SharpnessFilterAdapter extends GpuFilterAdjuster<GPUImageSharpenFilter> {

    public SharpnessFilterAdapter() {
        super(new GPUImageSharpenFilter());
    }

    @Override
    public void applyProgress(int percent) {
        getGpuFilter().setSharpness(interpolate(percent, -4f, 4f));
    }

}
