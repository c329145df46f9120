// Stand-in for the FirebaseUI Auth fork's AuthMethodPickerLayout (com.firebase.ui.auth.AuthMethodPickerLayout): FirebaseUI
// is not served. Holds only the hook the app implements: the handler that fills the picker's terms/privacy text.
package com.firebase.ui.auth;

import android.os.Parcelable;
import android.widget.TextView;
import app.permission.ContextProxy;
import com.evneren.lib.app.base.LoadingLifecycleProvider;

public class AuthMethodPickerLayout {

    /** Fills the picker's agreement text view (null when the layout has none). */
    public interface TosAndPrivacyPolicyHandler extends Parcelable {
        <T> void t(ContextProxy contextProxy, LoadingLifecycleProvider<T> provider, TextView view);
    }
}
