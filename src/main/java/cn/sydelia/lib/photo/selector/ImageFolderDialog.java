package cn.sydelia.lib.photo.selector;

import android.content.Context;

/**
 * The image folders over the grid, opened from the footer: the same list as
 * {@link ImageFolderPopup}, sized by its caller to end above the footer.
 */
public class ImageFolderDialog extends ImageFolderPopup {
    public ImageFolderDialog(Context context) {
        super(context);
    }
}
