/*
 * Declares one generic method that maps a requested class to an instance of it.
 */
package app.api;

public interface ServiceLocator {
    <T> T resolve(Class<T> service);
}
