package app.media.picker;

/**
 * The image preview screen as handed to its PreviewCallbacks hooks. The hooks in the code use no
 * member of it.
 */
public interface PreviewHost {
}
