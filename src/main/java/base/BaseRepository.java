package base;

import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the repositories that wrap one Retrofit service: holds the service and the transformer
 * that runs a request on the io scheduler.
 */
public abstract class BaseRepository<API> {
    protected final API api;

    public BaseRepository(API api) {
        this.api = api;
    }

    /**
     * Subscribes the upstream request on Schedulers.io().
     */
    protected <T> ObservableTransformer<T, T> ioScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io());
    }
}
