package app.auth.viewmodel;

import android.app.Application;

import androidx.annotation.CallSuper;
import androidx.lifecycle.AndroidViewModel;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base ViewModel whose input parameter can be set only once until it is cleared.
 */
public abstract class BaseViewModel<T> extends AndroidViewModel {
    // the use case data, will be null if no data has been set yet
    public T param;
    // This bit ensures you can only set the data for this ViewModel once.
    public final AtomicBoolean consumed = new AtomicBoolean();

    /**
     * Instantiates the base ViewModel.
     *
     * @param application the current {@link Application}.
     */
    public BaseViewModel(Application application) {
        super(application);
    }

    /**
     * Reset the ViewModel so that {@link BaseViewModel#start(Object)} can set its data again.
     */
    @CallSuper
    @Override
    public void onCleared() {
        // param keeps its old value until the next start replaces it.
        consumed.set(false);
    }

    /**
     * @return the parameter passed into {@link BaseViewModel#start(Object)} for this {@link BaseViewModel},
     * or null if none has been set.
     */
    public T getParam() {
        return param;
    }

    /**
     * Function that will be called as early as possible when setting the data for this use case.
     * Only the first call succeeds. After that, you must call {@link #onCleared()} to reset.
     *
     * @param param the arguments to run the use case with
     */
    @SuppressWarnings("WeakerAccess")
    public void start(T param) {
        // compareAndSet lets exactly one caller win, even across threads. Later calls do nothing:
        // param is unchanged and onDataSet is not called again.
        if (consumed.compareAndSet(false, true)) {
            this.param = param;
            // param is assigned first, so getParam() already returns it inside onDataSet.
            onDataSet();
        }
    }

    /**
     * Hook called via {@link BaseViewModel#start(Object)} once the data for this {@link BaseViewModel} has been set.
     * The data itself can be fetched by calling {@link BaseViewModel#getParam()}.
     */
    public void onDataSet() {}
}
