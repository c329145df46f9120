package app.auth.viewmodel;

import android.app.Application;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.Resource;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;

/**
 * Base for ViewModels that post an {@link IdpResponse} resource for a given provider.
 */
public abstract class IdpAuthViewModel extends FirebaseAuthViewModel<IdpResponse> {
    public IdpAuthViewModel(Application application) {
        super(application);
    }

    /**
     * Posts a failure resource whose exception carries error code 5 and the given response.
     */
    public void handleResponse(IdpResponse response) {
        // The response travels inside an exception, so observers receive it through onError, not
        // onSuccess.
        postResource(Resource.forFailure(new com.firebase.ui.auth.FirebaseAuthAnonymousUpgradeException(5, response)));
    }

    public void handleCredential(AuthCredential credential) {
        // A credential alone is never posted as success. It goes through handleResponse as a
        // failure.
        handleResponse(new IdpResponse.Builder().setPendingCredential(credential).build());
    }

    public void handleAuthResult(IdpResponse response, AuthResult result) {
        postResource(Resource.forSuccess(response.withResult(result)));
    }

    public void postResource(Resource<IdpResponse> resource) {
        // Every resource this class posts passes through here.
        super.postResult(resource);
    }
}
