/*
 * Draws emojis whose pictures sit in large sheet images, each emoji a 64 by 64 cell in one column
 * of its sheet. loadSheet decodes a sheet drawable on first use and keeps it behind a soft
 * reference in a shared array, so memory pressure can free it. getDrawable crops one cell from the
 * sheet and keeps the crop in a shared LRU cache. destroy empties both caches and recycles the
 * sheets for every instance at once.
 */
package app.emoji2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import androidx.annotation.NonNull;

import java.lang.ref.SoftReference;

import app.emoji.Emoji;
import app.emoji.EmojiCodePair;

public class EmojiSheetDrawable extends Emoji {

    private final int sheet;
    private final int row;

    /**
     * One slot per sheet number, so sheet must be in 0 to 50; each slot starts as an empty
     * reference, so get never sees a null slot.
     */
    public static final SoftReference[] SHEET_CACHE = new SoftReference[51];

    public static final Object           LOCK         = new Object();

    static {
        for (int i = 0; i < SHEET_CACHE.length; i++) {
            SHEET_CACHE[i] = new SoftReference<>(null);
        }
    }

    /**
     * Holds up to 100 cropped cells, counted by entry since sizeOf isn't overridden, keyed by
     * sheet and row.
     */
    public static final LruCache<EmojiCodePair, Bitmap> BITMAP_CACHE = new LruCache<>(100);

    public EmojiSheetDrawable(int code, int sheet, int row, boolean isDuplicated) {
        super(code, -1, isDuplicated);
        this.sheet = sheet;
        this.row = row;
    }

    public EmojiSheetDrawable(int code, int sheet, int row, boolean isDuplicated, Emoji ... variants) {
        super(code, -1, isDuplicated, variants);
        this.sheet = sheet;
        this.row = row;
    }

    public EmojiSheetDrawable(int[] codePoint, int sheet, int row, boolean isDuplicated) {
        super(codePoint, -1, isDuplicated);
        this.sheet = sheet;
        this.row = row;
    }

    public EmojiSheetDrawable(int[] codePoint, int sheet, int row, boolean isDuplicated, Emoji ... variants) {
        super(codePoint, -1, isDuplicated, variants);
        this.sheet = sheet;
        this.row = row;
    }

    @NonNull
    public final Bitmap loadSheet(@NonNull Context context) {
        Bitmap bitmap = (Bitmap) SHEET_CACHE[sheet].get();
        if (bitmap == null) {
            synchronized (LOCK) {
                // Checked again under LOCK so that two threads missing at the same time decode the
                // sheet only once.
                bitmap = (Bitmap) SHEET_CACHE[sheet].get();
                if (bitmap == null) {
                    Resources resources = context.getResources();
                    bitmap = BitmapFactory.decodeResource(resources, resources.getIdentifier("emoji_google_sheet_" + sheet, "drawable", context.getPackageName()));
                    SHEET_CACHE[sheet] = new SoftReference<>(bitmap);
                }
            }
        }

        return bitmap;
    }

    @Override
    public void destroy() {
        synchronized(LOCK) {
            BITMAP_CACHE.evictAll();

            for(int i = 0; i < SHEET_CACHE.length; ++i) {
                Bitmap bitmap = (Bitmap)SHEET_CACHE[i].get();
                if (bitmap != null) {
                    bitmap.recycle();
                    SHEET_CACHE[i].clear();
                }
            }

        }
    }

    @Override
    public Drawable getDrawable(@NonNull Context context) {
        EmojiCodePair key = new EmojiCodePair(sheet, row);
        Bitmap bitmap = BITMAP_CACHE.get(key);
        if (bitmap != null) {
            return new BitmapDrawable(context.getResources(), bitmap);
        } else {
            int textureSize = 64;
            int margin = 1;
            // Each cell is a 64 pixel texture with a 1 pixel margin on each side, giving a 66
            // pixel stride: row 2 starts at y = 1 + 2 * 66 = 133, and x is always 1.
            bitmap = Bitmap.createBitmap(loadSheet(context), margin, margin + row * (margin + textureSize + margin), textureSize, textureSize);
            BITMAP_CACHE.put(key, bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        }
    }
}
