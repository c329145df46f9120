package layout;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Drawn in place of a character while its parts are still loading.
 */
public interface Placeholder {
    void attach(Drawable host);

    void detach();

    void draw(Canvas canvas, Layout layout);
}
