/*
 * Fluent setup for an image crop request; the default start only sets request code 69 through
 * CropBuilderPresets and does nothing else.
 */
package app.media.picker;

import java.io.File;

public interface CropBuilder {
    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    void setRequestCode(int requestCode);

    CropBuilder setAspectRatio(int width, int height);

    CropBuilder setCircleCrop(boolean isCircleCrop);

    CropBuilder setFreeCrop(boolean freeCrop);

    CropBuilder setTargetActivity(Class targetActivity);

    CropBuilder setShowCamera(boolean showCamera);

    CropBuilder setOutput(File outputFile);

    default void start() {
        CropBuilderPresets.applyDefaults(this);
    }

    final class CropBuilderPresets {
        public static void applyDefaults(CropBuilder builder) {
            builder.setRequestCode(69);
        }
    }
}
