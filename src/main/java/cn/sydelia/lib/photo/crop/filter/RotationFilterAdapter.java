/*
 * Rotates the image through a GPUImage transform filter by turning a percent into a rotation
 * matrix about the z axis. isAdjustable reports false.
 */
package cn.sydelia.lib.photo.crop.filter;

import android.opengl.Matrix;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTransformFilter;

public final class RotationFilterAdapter extends GpuFilterAdjuster<GPUImageTransformFilter> {

    public RotationFilterAdapter() {
        super(new GPUImageTransformFilter());
    }

    @Override
    public void applyProgress(int percent) {
        // percent * 360 is computed in integer math before the float divide, so 25 gives 9000 /
        // 100f, which is 90 degrees.
        float degrees = percent * 360 / 100f;
        float[] rotation = new float[4 * 4];
        Matrix.setRotateM(rotation, 0, degrees, 0f, 0f, 1f);
        getGpuFilter().setTransform3D(rotation);
    }

    @Override
    public boolean isAdjustable() {
        return false;
    }

}
