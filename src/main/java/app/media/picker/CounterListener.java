package app.media.picker;

/**
 * Image picker events, each with the picker's mode.
 */
public interface CounterListener {
    void onSelect(int mode);

    void onPageView(int mode);

    void onPreview(int mode);

    void onSubmit(int mode);
}
