// Stand-in for FirebaseUI Auth's sign-in screen (com.firebase.ui.auth.KickoffActivity): the Google and Facebook
// SDKs are not served, so the first offered provider signs in at once on this machine (a plain stand-in sign-in),
// and the activity finishes with RESULT_OK and the IdpResponse, as FirebaseUI does.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import com.facebook.AccessToken;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class KickoffActivity extends Activity {
    static final String EXTRA_PARAMS = "extra_flow_params";
    /** The provider account the stand-in signs in with (one per device). */
    static final String STANDIN_ACCOUNT = "standin-account";

    static Intent createIntent(FlowParameters params) {
        return new Intent().setComponent(new ComponentName("com.valtevex.avacut", KickoffActivity.class.getName()))
                .putExtra(EXTRA_PARAMS, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlowParameters params = (FlowParameters) getIntent().getSerializableExtra(EXTRA_PARAMS);
        if (params == null || params.providers.isEmpty()) {
            finishWith(RESULT_CANCELED, IdpResponse.from(new FirebaseUiException(ErrorCodes.DEVELOPER_ERROR, "no provider")));
            return;
        }
        String provider = params.providers.get(0);
        String token = provider + "-token-" + STANDIN_ACCOUNT;
        if (FacebookAuthProvider.PROVIDER_ID.equals(provider)) AccessToken.setCurrentAccessToken(new AccessToken(token, STANDIN_ACCOUNT));
        AuthCredential credential = new AuthCredential(provider, token);
        FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance(params.appName));
        FirebaseUser before = auth.getCurrentUser();
        Task<AuthResult> task = auth.signInWithCredential(credential);
        IdpResponse response = new IdpResponse.Builder().setProviderType(provider).setToken(token)
                .setNewUser(before == null || before.isAnonymous()).build();
        finishWith(task.isSuccessful() ? RESULT_OK : RESULT_CANCELED,
                task.isSuccessful() ? response.withResult(task.getResult()) : IdpResponse.from(task.getException()));
    }

    private void finishWith(int code, IdpResponse response) {
        setResult(code, response.toIntent());
        finish();
    }
}
