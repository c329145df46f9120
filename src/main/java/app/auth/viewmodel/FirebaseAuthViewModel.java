package app.auth.viewmodel;

import android.app.Application;

import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.data.model.Resource;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.auth.util.CredentialsUtils;

/**
 * Manages the FirebaseAuth instance throughout the sign-in flow.
 *
 * @param <T> whatever data type the {@link Resource} posted by this {@link ResultViewModel} holds.
 */
public abstract class FirebaseAuthViewModel<T> extends ResultViewModel<FlowParameters, Resource<T>> {

    /**
     * Both fields stay null until onDataSet runs, which happens only on the first start call.
     */
    public FirebaseAuth firebaseAuth;
    public CredentialsClient credentialsClient;

    public FirebaseAuthViewModel(Application application) {
        super(application);
    }

    @Override
    public void onDataSet() {
        // getParam() is always set here, because start assigns param before calling onDataSet.
        firebaseAuth = FirebaseAuth.getInstance(FirebaseApp.getInstance(getParam().appName));
        credentialsClient = CredentialsUtils.getCredentialsClient(getApplication());
    }

    public FirebaseAuth getFirebaseAuth() {
        return firebaseAuth;
    }

    /**
     * Get the {@link CredentialsClient}.
     */
    public CredentialsClient getCredentialsClient() {
        return credentialsClient;
    }

    /**
     * Get the current {@link FirebaseUser} instance from the {@link FirebaseAuth} instance.
     */
    public FirebaseUser getCurrentUser() {
        // Throws NullPointerException if called before start has set up firebaseAuth.
        return firebaseAuth.getCurrentUser();
    }
}
