package service;

import androidx.annotation.NonNull;

/**
 * 提供服务的接口
 */
public interface ServiceProvider {

    /**
     * 提供服务
     *
     * @param serviceClass 服务类型
     * @return 服务对象
     */
    @NonNull
    <T> T provide(Class<T> serviceClass);

}
