/*
 * Static registry through which the app shares implementations of text handling, content
 * filtering, bitmap loading and editor services. Setters store an implementation in a public
 * static field; each require method returns it or throws IllegalArgumentException if nothing is
 * set, so the setter must run before the matching require call. The fields are plain statics with
 * no synchronization or volatile.
 */
package app.provider;

import app.util.AppContext;
import assets.AssetsRepository;
import cn.sydelia.android.character.clothing.editor.ClothingEditorCallback;
import cn.sydelia.android.character.dynamic.ObviVelCallback;
import cn.sydelia.android.character.editor.spdiy.SpCharacterEditorCallback;
import cn.sydelia.android.character.editor.spine.SpineEditorView;
import cn.sydelia.android.character.utils.BitmapLoader;

import java.io.File;

public final class ProviderRegistry {

    public static TextProvider textProvider;

    public static ContentFilter contentFilter;

    public static ObviVelCallback dynamicResource;

    public static AssetsRepository appConfig;

    public static BitmapLoader qrCodeUtil;

    public static ClothingEditorCallback spineClothingEditor;

    public static SpCharacterEditorCallback spDiyEditor;

    public static SpineEditorView spineEditor;

    /**
     * The constructor is private, so this is the only instance; every member is static, so it
     * holds no state of its own.
     */
    public static final ProviderRegistry INSTANCE = new ProviderRegistry();
    /**
     * Evaluated when the class is first loaded, so AppContext must already return the application
     * then; it names an "rp" folder under the cache directory without creating it.
     */
    public static File cacheDir = new File(AppContext.getApplication().getCacheDir(), "rp");

    public static void setTextProvider(TextProvider provider) {
        textProvider = provider;
    }

    public static void setContentFilter(ContentFilter supporter) {
        contentFilter = supporter;
    }


    public static void setQrCodeUtil(BitmapLoader supporter) {
        qrCodeUtil = supporter;
    }

    public static void setSpDiyEditor(SpCharacterEditorCallback supporter) {
        spDiyEditor = supporter;
    }

    public static void setSpineEditor(SpineEditorView supporter) {
        spineEditor = supporter;
    }

    public static void setSpineClothingEditor(ClothingEditorCallback supporter) {
        spineClothingEditor = supporter;
    }

    /**
     * Unlike requireSpineClothingEditor, returns null when nothing is registered.
     */
    public static ClothingEditorCallback getSpineClothingEditor(){
        return spineClothingEditor;
    }

    private ProviderRegistry() {}

    /**
     * Throws instead of returning null, so callers need no null check.
     */
    public static final TextProvider requireTextProvider() {
        if (textProvider == null) {
            throw new IllegalArgumentException("You should init res provider");
        }
        return textProvider;
    }

    public static final ContentFilter requireContentFilter() {
        if (contentFilter == null) {
            throw new IllegalArgumentException("You should init content filter supporter");
        }
        return contentFilter;
    }

    public static final BitmapLoader requireQrCodeUtil() {
        if (qrCodeUtil == null) {
            throw new IllegalArgumentException("You should init QRCode util supporter");
        }
        return qrCodeUtil;
    }

    public static final SpCharacterEditorCallback requireSpDiyEditor() {
        if (spDiyEditor == null) {
            throw new IllegalArgumentException("You should init sp editor supporter");
        }
        return spDiyEditor;
    }

    public static final SpineEditorView requireSpineEditor() {
        if (spineEditor == null) {
            throw new IllegalArgumentException("You should init spine editor supporter");
        }
        return spineEditor;
    }

    public static final ClothingEditorCallback requireSpineClothingEditor() {
        if (spineClothingEditor == null) {
            throw new IllegalArgumentException("You should init _spineClothingEditorSupporter");
        }
        return spineClothingEditor;
    }
}
