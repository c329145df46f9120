/*
 * Keeps one shared instance and returns a new AppSettings on each create call.
 */
package app.settings;

public final class ViewBindingFactory {
    public static final ViewBindingFactory instance = new ViewBindingFactory();

    public static AppSettings create() {
        return new AppSettings();
    }

    private ViewBindingFactory() {
    }
}
