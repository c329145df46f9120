// Stand-in for FirebaseUI Auth (com.firebase.ui.auth.ui.HelperActivityBase): not served here. The app's copy of
// FirebaseUI's ProgressView (app.auth.ui.ProgressView) is the progress interface it implements.
package com.firebase.ui.auth.ui;

import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import app.auth.ui.ProgressView;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.google.firebase.auth.FirebaseUser;

public abstract class HelperActivityBase extends AppCompatActivity implements ProgressView {
    public static final String EXTRA_FLOW_PARAMS = "extra_flow_params";
    private FlowParameters params;

    public FlowParameters getFlowParams() {
        if (params == null) params = (FlowParameters) getIntent().getSerializableExtra(EXTRA_FLOW_PARAMS);
        return params;
    }

    public void finish(int resultCode, Intent intent) {
        setResult(resultCode, intent);
        finish();
    }

    /** No credential store here: the sign-in ends with the response. */
    public void startSaveCredentials(FirebaseUser user, IdpResponse response, String password) {
        finish(RESULT_OK, response == null ? null : response.toIntent());
    }
}
