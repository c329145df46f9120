package cn.sydelia.lib.photo.crop.filter;

import jp.co.cyberagent.android.gpuimage.h_2;

public final class HueFilterAdapter extends GpuFilterAdjuster<h_2> {

    public HueFilterAdapter() {
        super(new h_2());
    }

    @Override
    public void applyProgress(int percent) {
        // Percent maps to 0..360, so 25 gives 90.
        getGpuFilter().r(interpolate(percent, 0f, 360f));
    }

}
