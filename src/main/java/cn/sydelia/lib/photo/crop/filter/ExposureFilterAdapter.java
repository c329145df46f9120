/*
 * Drives a GPUImage Sobel edge-detection filter, mapping a 0–100 percent linearly onto a line size
 * of 0 to 5, so 20 gives 1.
 */
package cn.sydelia.lib.photo.crop.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;

public final class ExposureFilterAdapter extends GpuFilterAdjuster<GPUImageSobelEdgeDetectionFilter> {

    public ExposureFilterAdapter() {
        super(new GPUImageSobelEdgeDetectionFilter());
    }

    @Override
    public void applyProgress(int percent) {
        getGpuFilter().setLineSize(interpolate(percent, 0f, 5f));
    }

}
