package cn.sydelia.lib.photo.crop.filter;

import jp.co.cyberagent.android.gpuimage.m_2;

public final class ExposureFilterAdapter extends GpuFilterAdjuster<m_2> {

    public ExposureFilterAdapter() {
        super(new m_2());
    }

    @Override
    public void applyProgress(int percent) {
        // Percent maps to 0..5, so 20 gives 1.
        getGpuFilter().w(interpolate(percent, 0f, 5f));
    }

}
