/*
 * Each create call builds a new RetrofitClient, with its own OkHttp client and cache, from the
 * shared config.
 */
package com.evneren.lib.data.retrofit;

import service.ServiceProvider;
import service.ServiceProviderFactory;

public class RetrofitClientFactory implements ServiceProviderFactory {
    public RetrofitClient.RetrofitConfig config;

    public RetrofitClientFactory(RetrofitClient.RetrofitConfig config) {
        this.config = config;
    }

    @Override
    public ServiceProvider create() {
        return new RetrofitClient(config);
    }
}
