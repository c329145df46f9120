package app.auth.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * The base class for any ViewModels that are expected to result a value.
 *
 * @param <I> the input type for start.
 * @param <O> the type for the result of this class.
 */
public abstract class ResultViewModel<I, O> extends BaseViewModel<I> {
    /**
     * getResult returns this same object, typed as read-only LiveData.
     */
    public MutableLiveData<O> result = new MutableLiveData<>();

    public LiveData<O> getResult() {
        return result;
    }

    public ResultViewModel(Application application) {
        super(application);
    }

    /**
     * Every result the subclasses produce passes through here into result.
     */
    public void postResult(O outputValue) {
        result.setValue(outputValue);
    }
}
