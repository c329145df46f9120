/*
 * Ties a fragment to the helper activity that hosts it and forwards requests to that activity.
 * onCreate stores the host in mActivity. getFlowParameters and saveCredentials both read
 * mActivity, so they only work after onCreate has run.
 */
package app.auth.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.ui.HelperActivityBase;
import com.google.firebase.auth.FirebaseUser;

/**
 * Base fragment for screens hosted by a HelperActivityBase.
 */
public abstract class AuthHelperFragment extends Fragment implements ProgressView {

  public HelperActivityBase mActivity;

  public FlowParameters getFlowParameters() {
    return mActivity.getFlowParams();
  }

  public void saveCredentials(
      @Nullable FirebaseUser user,
      @Nullable IdpResponse response,
      @Nullable String password) {
    mActivity.startSaveCredentials(user, response, password);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    FragmentActivity activity = getActivity();
    // A null activity also fails the instanceof test, so a detached fragment throws here too, as
    // does a host of any other type. This fails at creation rather than later on a null mActivity.
    if (activity instanceof HelperActivityBase) {
      mActivity = (HelperActivityBase) activity;
    } else {
      throw new IllegalStateException("Cannot use this fragment without the helper activity");
    }
  }

}
