// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseUser): not served here.
// A locally made user: anonymous or signed in with one provider. Its ID token is "standin:<providerId>:<uid>",
// which the stand-in backend (stubs/backend) accepts in place of a Google-signed token.
package com.google.firebase.auth;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo {
    public static final String ANONYMOUS_PROVIDER = "anonymous";
    private final String uid;
    private final String providerId;
    private String displayName;
    private Uri photoUrl;
    private String email;

    FirebaseUser(String uid, String providerId) {
        this.uid = uid;
        this.providerId = providerId;
    }

    @Override public String getUid() { return uid; }
    @Override public String getProviderId() { return providerId; }
    @Override public String getDisplayName() { return displayName; }
    @Override public Uri getPhotoUrl() { return photoUrl; }
    @Override public String getEmail() { return email; }

    public boolean isAnonymous() { return ANONYMOUS_PROVIDER.equals(providerId); }

    /** One entry per linked provider; an anonymous user has none. */
    public List<? extends UserInfo> getProviderData() {
        List<UserInfo> list = new ArrayList<>();
        if (!isAnonymous()) list.add(this);
        return list;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (FirebaseAuth.getInstance().getCurrentUser() != this) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_TOKEN_EXPIRED", "user is signed out"));
        }
        return Tasks.forResult(new GetTokenResult("standin:" + providerId + ":" + uid));
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.getDisplayName() != null) displayName = request.getDisplayName();
        if (request.getPhotoUri() != null) photoUrl = request.getPhotoUri();
        return Tasks.forResult(null);
    }

    void setEmail(String email) { this.email = email; }
}
