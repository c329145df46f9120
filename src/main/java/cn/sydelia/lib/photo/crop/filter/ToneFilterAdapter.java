package cn.sydelia.lib.photo.crop.filter;

import jp.co.cyberagent.android.gpuimage.i_2;

public final class ToneFilterAdapter extends GpuFilterAdjuster<i_2> {

    public ToneFilterAdapter() {
        super(new i_2());
    }

    @Override
    public void applyProgress(int percent) {
        // Percent maps to 0..1 even though isAdjustable() reports false.
        getGpuFilter().t(interpolate(percent, 0f, 1f));
    }

    @Override
    public boolean isAdjustable() {
        return false;
    }

}
