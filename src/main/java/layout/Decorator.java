package layout;

import android.graphics.Canvas;

/**
 * Draws around a character: its background before the layout transform, and decoration after it.
 */
public interface Decorator {
    void drawBackground(Canvas canvas);

    void decorate(Canvas canvas, Layout layout);
}
