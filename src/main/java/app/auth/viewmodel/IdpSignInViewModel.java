package app.auth.viewmodel;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.Resource;
import com.firebase.ui.auth.ui.HelperActivityBase;
import com.google.firebase.auth.FirebaseAuth;

/**
 * The base class for ViewModels that facilitate the authentication with providers
 *
 * @param <T> the argument passed to the ViewModel when started via
 *            {@link IdpSignInViewModel#startWithParams(Object)}
 */
public abstract class IdpSignInViewModel<T> extends ResultViewModel<T, Resource<IdpResponse>> {

    public IdpSignInViewModel(Application application) {
        super(application);
    }

    /**
     * Returns this even when start ignores the call because a param is already set. The caller
     * cannot tell a fresh start from an ignored one.
     */
    public IdpSignInViewModel startWithParams(T param) {
        super.start(param);
        return this;
    }

    /**
     * Starts the sign-in flow with the provider.
     */
    public abstract void startSignIn(@NonNull FirebaseAuth auth,
                                     @NonNull HelperActivityBase activity,
                                     @Nullable String emailHint);

    /**
     * Handles the result of the provider flow.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
