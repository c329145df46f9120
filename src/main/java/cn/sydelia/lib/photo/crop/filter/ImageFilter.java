package cn.sydelia.lib.photo.crop.filter;

import android.graphics.Bitmap;

/**
 * Base class of image filters for photo editing.
 * Subclasses override {prepareFilter()}, {applyFilter()} and {releaseFilter()} to deal with the source image
 * appropriately.
 *
 */
public abstract class ImageFilter {
    /**
     * Prepares the specified filter kit to apply on the specified source image.
     * Override this method to prepare the given filter kit.
     * @param filterKit The filter kit to prepare.
     * @param image The source image.
     */
    public abstract void prepareFilter(FilterKit filterKit, Bitmap image);

    /**
     * Releases resources allocated for the specified filter kit.
     * Override this method to release resources that are considered unused after filtering is done.
     * @param filterKit The filter kit to release.
     */
    public abstract void releaseFilter(FilterKit filterKit);

    /**
     * Applies the filters in the specified filter kit.
     * @param filterKit The filter kit to apply.
     * @return The filtered bitmap.
     */
    public abstract Bitmap applyFilter(FilterKit filterKit, Bitmap sourceImage);

    /**
     * @return Whether the filter is num-adjustable.
     */
    public boolean isAdjustable() {
        // Subclasses that have no adjustable value return false.
        return true;
    }

    /**
     * Apply the filter's adjustment value to the specified filter.
     * @param percent The number to scale given value between 0 to 100, envelope inclusive.
     */
    public abstract void applyProgress(int percent);

    /**
     * Linearly interpolates the specified percent on the range of {from} and {to}.
     * @param percent The percent
     * @param from Min
     * @param to Max
     * @return The real number value.
     */
    public final float interpolate(int percent, float from, float to) {
        // Example: interpolate(50, -4f, 4f) is 0. Percent is not clamped, so 150 gives a result
        // past to.
        return from + (to - from) * percent / 100f;
    }

}
