package render;

import android.graphics.Canvas;

import app.util.ResourceUtils;
import layout.Decorator;
import layout.Layout;

/**
 * Colours a render: the background colour fills the whole canvas before the character is drawn.
 * Without a colour the background stays transparent.
 */
public class ColorConfig implements Decorator {
    private int backgroundColorRes;

    public void setBackgroundColorRes(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
    }

    @Override
    public void drawBackground(Canvas canvas) {
        if (backgroundColorRes != 0) {
            canvas.drawColor(ResourceUtils.getColor2(backgroundColorRes));
        }
    }

    @Override
    public void decorate(Canvas canvas, Layout layout) {
    }
}
