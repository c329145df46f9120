package app.media.picker;

/**
 * The image selector screen as handed to its ActivityCallbacks hooks. The hooks in the code use no
 * member of it.
 */
public interface ImageSelectorCallbacks {
}
