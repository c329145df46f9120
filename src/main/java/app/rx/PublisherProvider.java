package app.rx;

import io.reactivex.Observable;

/**
 * 数据发布者
 */
public interface PublisherProvider<T> {
    /**
     * 获取数据发布者
     *
     * @return 返回一个数据发布者
     */
    Observable getPublisher();
}
