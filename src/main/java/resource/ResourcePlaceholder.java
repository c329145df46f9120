package resource;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.util.AppContext;
import layout.Layout;
import layout.Placeholder;

/**
 * Draws a drawable resource over the layout's content area while the character loads.
 */
public class ResourcePlaceholder implements Placeholder {
    private final int resId;
    private Drawable drawable;

    public ResourcePlaceholder(int resId) {
        this.resId = resId;
    }

    /** A still picture needs nothing from the drawable it stands in for. */
    @Override
    public void attach(Drawable host) {
    }

    @Override
    public void detach() {
    }

    @Override
    public void draw(Canvas canvas, Layout layout) {
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(AppContext.getApplication(), resId);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, (int) layout.getWidth(), (int) layout.getHeight());
            drawable.draw(canvas);
        }
    }
}
