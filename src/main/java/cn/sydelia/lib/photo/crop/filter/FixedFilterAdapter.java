package cn.sydelia.lib.photo.crop.filter;

import jp.co.cyberagent.android.gpuimage.g_2;

public final class FixedFilterAdapter extends GpuFilterAdjuster<g_2> {

    public FixedFilterAdapter() {
        super(new g_2());
    }

    /**
     * Nothing to adjust, matching isAdjustable() returning false.
     */
    @Override
    public void applyProgress(int percent) {
    }

    @Override
    public boolean isAdjustable() {
        return false;
    }

}
