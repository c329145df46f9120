package cn.sydelia.lib.photo.crop.filter;

import jp.co.cyberagent.android.gpuimage.l_2;

public final class SharpnessFilterAdapter extends GpuFilterAdjuster<l_2> {

    public SharpnessFilterAdapter() {
        super(new l_2());
    }

    @Override
    public void applyProgress(int percent) {
        // Percent maps to -4..4, so 50 gives 0.
        getGpuFilter().r(interpolate(percent, -4f, 4f));
    }

}
