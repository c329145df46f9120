package service;

import androidx.annotation.NonNull;

/**
 * Creates the service provider that ServiceLocator installs.
 */
public interface ServiceProviderFactory {

    @NonNull
    ServiceProvider create();
}
