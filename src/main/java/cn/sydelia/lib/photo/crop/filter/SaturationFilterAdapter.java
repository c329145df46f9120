package cn.sydelia.lib.photo.crop.filter;

import jp.co.cyberagent.android.gpuimage.k_2;

public final class SaturationFilterAdapter extends GpuFilterAdjuster<k_2> {

    public SaturationFilterAdapter() {
        super(new k_2());
    }

    @Override
    public void applyProgress(int percent) {
        // Percent maps to 0..2, so 50 gives 1.
        getGpuFilter().s(interpolate(percent, 0f, 2f));
    }

}
