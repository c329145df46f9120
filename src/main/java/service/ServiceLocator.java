/*
 * Holds one global service provider and name matcher in static fields; install must run before
 * getProvider or getMatcher, which return null until then despite their @NonNull marking.
 */
package service;

import androidx.annotation.NonNull;

/**
 * 实现服务定位加载(service locator)的全局类
 * <p>
 * 持有服务提供方和服务匹配器。
 */

public final class ServiceLocator {

    public static ServiceProvider provider;
    public static Matcher matcher;

    private ServiceLocator() {
    }

    @NonNull
    public static ServiceProvider getProvider() {
        return provider;
    }

    @NonNull
    public static Matcher getMatcher() {
        return matcher;
    }

    /**
     * 安装服务提供方和匹配器
     *
     * @param config 服务提供方的配置
     */
    public static void install(@NonNull ServiceProviderFactory config, @NonNull Matcher matcher) {
        // Each install calls config.create() again and replaces both earlier values.
        provider = config.create();
        ServiceLocator.matcher = matcher;
    }

    /**
     * 服务匹配器，用于判断一个接口和实现是否是同一项服务
     */
    public interface Matcher {

        /**
         * 判断两者是否是同一项服务
         *
         * @param interfaceName 接口的名称
         * @param serviceName   服务(实现)的名称
         * @return true：此实现提供此接口；false：此实现不提供此接口
         */
        boolean matches(@NonNull String interfaceName, @NonNull String serviceName);
    }
}
