package app.media.picker;

/**
 * Four separate callbacks, each taking one int count.
 */
public interface CounterListener {
    void onCountA(int count);

    void onCountB(int count);

    void onCountC(int count);

    void onCountD(int count);
}
