package resource;

import android.graphics.drawable.Drawable;

import app.util.ResourceUtils;

/** Resource look-ups on the application context (see app.util.ResourceUtils). */
public class ResourceHelper {
    private ResourceHelper() {
    }

    public static String getString(int id) {
        return ResourceUtils.getString2(id);
    }

    public static String getString(int id, Object... args) {
        return ResourceUtils.getFormattedString(id, args);
    }

    public static int getColor(int id) {
        return ResourceUtils.getColor2(id);
    }

    public static int color(int id) {
        return ResourceUtils.getColor2(id);
    }

    /** The colour, or 0 (transparent) when id names no colour. */
    public static int safeGetColor(int id) {
        try {
            return ResourceUtils.getColor2(id);
        } catch (android.content.res.Resources.NotFoundException e) {
            return 0;
        }
    }

    public static Drawable getDrawable(int id) {
        return ResourceUtils.getDrawable2(id);
    }

    public static float getDimension(int id) {
        return ResourceUtils.getDimension2(id);
    }

    public static float dimenFloat(int id) {
        return ResourceUtils.getDimension2(id);
    }

    public static int getDimen(int id) {
        return ResourceUtils.getDimensionPixelSize2(id);
    }

    public static int getDimensionPixelSize(int id) {
        return ResourceUtils.getDimensionPixelSize2(id);
    }

    public static int getDimenPixelSize(int id) {
        return ResourceUtils.getDimensionPixelSize2(id);
    }

    public static int getDimenPx(int id) {
        return ResourceUtils.getDimensionPixelSize2(id);
    }

    public static int getDimensionPx(int id) {
        return ResourceUtils.getDimensionPixelSize2(id);
    }

    public static int dimenPixelSize(int id) {
        return ResourceUtils.getDimensionPixelSize2(id);
    }

    public static int dimenPixelOffset(int id) {
        return ResourceUtils.getDimensionPixelOffset2(id);
    }
}
