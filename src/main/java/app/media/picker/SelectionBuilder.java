/*
 * Fluent setup for reviewing a list of Uris in Normal, Delete or Save mode with a maximum count;
 * the default start only sets request code 310 via SelectionBuilderPresets.
 */
package app.media.picker;

import android.net.Uri;

import java.util.List;

public interface SelectionBuilder {
    void setRequestCode(int requestCode);

    SelectionBuilder setMaxCount(int maxCount);

    SelectionBuilder setMode(SelectionMode mode);

    SelectionBuilder setItems(List<Uri> items);

    default void start() {
        SelectionBuilderPresets.applyDefaults(this);
    }

    final class SelectionBuilderPresets {
        public static void applyDefaults(SelectionBuilder builder) {
            builder.setRequestCode(310);
        }
    }

    enum SelectionMode {
        Normal, Delete, Save
    }
}
