/*
 * Drives a GPUImage hue filter, mapping a 0–100 percent linearly onto a hue of 0 to 360, so 25
 * gives 90.
 */
package cn.sydelia.lib.photo.crop.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

public final class HueFilterAdapter extends GpuFilterAdjuster<GPUImageHueFilter> {

    public HueFilterAdapter() {
        super(new GPUImageHueFilter());
    }

    @Override
    public void applyProgress(int percent) {
        getGpuFilter().setHue(interpolate(percent, 0f, 360f));
    }

}
