package cn.sydelia.lib.photo.crop.filter;

import jp.co.cyberagent.android.gpuimage.f_2;

public final class ContrastFilterAdapter extends GpuFilterAdjuster<f_2> {

    public ContrastFilterAdapter() {
        super(new f_2());
    }

    @Override
    public void applyProgress(int percent) {
        // Percent maps to 0..3, so 50 gives 1.5.
        getGpuFilter().r(interpolate(percent, 0f, 3f));
    }

}
