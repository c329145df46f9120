package render;

import layout.Decorator;
import layout.Layout;
import layout.Placeholder;

/**
 * What an off-screen render of a character uses: the output size, and the layout, decorator and
 * placeholder to draw with.
 */
public class RenderParams {
    public final int width;
    public final int height;
    public final Layout layout;
    public final Decorator decorator;
    public final Placeholder placeholder;

    public RenderParams(int width, int height, Layout layout, Decorator decorator, Placeholder placeholder) {
        this.width = width;
        this.height = height;
        this.layout = layout;
        this.decorator = decorator;
        this.placeholder = placeholder;
    }
}
