/*
 * Fluent setup for picking files, covering count, file types, creator, compression, scheme and
 * aspect ratio; the default start only assigns request code 340 via PickerBuilderPresets.
 */
package app.media.picker;

import com.evneren.lib.core.filetype.FileType;

public interface PickerBuilder {
    void setRequestCode(int requestCode);

    PickerBuilder setMaxCount(int maxCount);

    PickerBuilder setFileTypes(FileType... types);

    PickerBuilder setFileCreator(FileOpener fileOpener);

    PickerBuilder setCompress(boolean compress);

    PickerBuilder setTheme(ColorScheme theme);

    /**
     * Takes one int, unlike CropBuilder's width and height pair.
     */
    PickerBuilder setAspectRatio(int aspectRatio);

    default void start() {
        PickerBuilderPresets.applyDefaults(this);
    }

    final class PickerBuilderPresets {
        public static void applyDefaults(PickerBuilder builder) {
            builder.setRequestCode(340);
        }
    }
}
