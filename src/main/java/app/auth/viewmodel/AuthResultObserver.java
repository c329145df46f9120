/*
 * Turns each Resource update from a LiveData into UI actions. A loading state shows a progress
 * indicator. Any other state hides it and, unless the resource is already used, sends success to
 * onSuccess and sends failure through FlowUtils.unhandled before onError. Every public constructor
 * leads to one private constructor, which stores an activity or a fragment and uses that same
 * object as the progress host. Subclasses supply only the two callbacks, and onChanged is final so
 * the state handling stays fixed.
 */
package app.auth.viewmodel;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.firebase.ui.auth.R;
import com.firebase.ui.auth.data.model.Resource;
import com.firebase.ui.auth.data.model.State;
import com.firebase.ui.auth.ui.HelperActivityBase;

import app.auth.ui.AuthHelperFragment;
import app.auth.ui.ProgressView;

/**
 * An abstract Observer for the {@link Resource} returned by {@link ResultViewModel#getResult()}
 *
 * @param <T> the type of data in the Resource.
 */
public abstract class AuthResultObserver<T> implements Observer<Resource<T>> {
    /**
     * Null when the observer was built from a fragment, in which case onChanged takes the fragment
     * branch.
     */
    public final HelperActivityBase activity;
    public final AuthHelperFragment fragment;
    /**
     * String resource id shown while loading; the one-argument constructors default it to
     * fui_progress_dialog_loading.
     */
    public final int progressMessage;
    /**
     * Same object as activity or fragment, whichever the public constructor received.
     */
    public final ProgressView progressHost;

    /**
     * @param activity the observing activity
     */
    public AuthResultObserver(HelperActivityBase activity) {
        this(activity, R.string.fui_progress_dialog_loading);
    }

    /**
     * @param activity        the observing activity
     * @param progressMessage a message to display while loading
     */
    public AuthResultObserver(HelperActivityBase activity, int progressMessage) {
        this(activity, null, activity, progressMessage);
    }

    /**
     * @param fragment the parent fragment.
     */
    public AuthResultObserver(AuthHelperFragment fragment) {
        this(fragment, R.string.fui_progress_dialog_loading);
    }

    /**
     * @param fragment        the parent fragment.
     * @param progressMessage a message to display while loading.
     */
    public AuthResultObserver(AuthHelperFragment fragment, int progressMessage) {
        this(null, fragment, fragment, progressMessage);
    }

    private AuthResultObserver(HelperActivityBase activity, AuthHelperFragment fragment,
                               ProgressView progressHost, int progressMessage) {
        this.activity = activity;
        this.fragment = fragment;
        // Checked after both fields are assigned; a null argument to any public constructor ends
        // here with IllegalStateException.
        if (activity == null && fragment == null) {
            throw new IllegalStateException(
                    "ResourceObserver must be attached to an Activity or a Fragment");
        }
        this.progressHost = progressHost;
        this.progressMessage = progressMessage;
    }

    @Override
    public final void onChanged(Resource<T> firebaseUIResource) {
        if (firebaseUIResource.getState() == State.LOADING) {
            progressHost.showProgress(progressMessage);
        } else {
            progressHost.hideProgress();
            // Progress is hidden before this check, so a used resource still clears the indicator.
            // Skipping it keeps a value that was delivered again, such as to a newly added
            // observer, from firing the callbacks twice.
            if (firebaseUIResource.isUsed()) {
                return;
            }
            if (firebaseUIResource.getState() == State.SUCCESS) {
                onSuccess(firebaseUIResource.getValue());
            } else if (firebaseUIResource.getState() == State.FAILURE) {
                Exception exception = firebaseUIResource.getException();
                // The fragment overload is used whenever a fragment is held, otherwise the
                // activity one. Only a true result logs the error and calls onError; a false
                // result leaves the failure with no callback.
                boolean foundErrorDialog =
                        (fragment == null)
                                ? com.firebase.ui.auth.util.ui.FlowUtils.unhandled(activity, exception)
                                : com.firebase.ui.auth.util.ui.FlowUtils.unhandled(fragment, exception);
                if (foundErrorDialog) {
                    Log.e("AuthUI", "A sign-in error occurred.", exception);
                    onError(exception);
                }
            }
        }
    }

    public abstract void onSuccess(T result);

    public abstract void onError(Exception e);
}
