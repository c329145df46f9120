// Stand-in for Firebase Auth (com.google.firebase.auth.UserProfileChangeRequest): not served here.
package com.google.firebase.auth;

import android.net.Uri;

public class UserProfileChangeRequest {
    private final String displayName;
    private final Uri photoUri;
    private UserProfileChangeRequest(String displayName, Uri photoUri) { this.displayName = displayName; this.photoUri = photoUri; }
    public String getDisplayName() { return displayName; }
    public Uri getPhotoUri() { return photoUri; }

    public static class Builder {
        private String displayName;
        private Uri photoUri;
        public Builder setDisplayName(String name) { displayName = name; return this; }
        public Builder setPhotoUri(Uri uri) { photoUri = uri; return this; }
        public UserProfileChangeRequest build() { return new UserProfileChangeRequest(displayName, photoUri); }
    }
}
