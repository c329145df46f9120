package cn.sydelia.lib.photo.selector;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.evneren.lib.recyclerview.ItemViewDelegate;
import com.evneren.lib.recyclerview.ViewHelper;

import java.io.File;
import java.util.ArrayList;

import cn.sydelia.lib.photo.R;

/**
 * One image of the selector's grid. It keeps the selection (in the order picked, at most the
 * config's maximum) and reports every change.
 */
public class SelectedImageAdapter extends ItemViewDelegate<File> {
    private final ImageSelectorConfig config;
    private final Runnable onSelectionChanged;
    private final ArrayList<File> selectedFiles = new ArrayList<>();

    public SelectedImageAdapter(ImageSelectorConfig config, Runnable onSelectionChanged) {
        this.config = config;
        this.onSelectionChanged = onSelectionChanged;
    }

    @Override
    public int getItemViewType(@NonNull File item) {
        return R.layout.item_image_selector_album;
    }

    @Override
    public void bind(@NonNull ViewHelper helper, @NonNull File item, int position) {
        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(imageView).load(item).centerCrop().into(imageView);
        helper.setSelected(R.id.iv_check, selectedFiles.contains(item));
        helper.setOnClickListener(R.id.iv_check, v -> {
            boolean selected = !selectedFiles.contains(item);
            // A pick beyond the maximum is ignored.
            if (selected && selectedFiles.size() >= config.maxSelectCount) {
                return;
            }
            setSelected(item, selected);
            v.setSelected(selected);
            onSelectionChanged.run();
        });
    }

    public ArrayList<File> getSelectedFiles() {
        return selectedFiles;
    }

    public int getSelectedCount() {
        return selectedFiles.size();
    }

    public void setSelected(File file, boolean selected) {
        selectedFiles.remove(file);
        if (selected) {
            selectedFiles.add(file);
        }
    }

    public void clearSelection() {
        selectedFiles.clear();
    }
}
