// Stand-in for Google Play services auth (com.google.android.gms.auth.api.credentials.CredentialsClient): the real
// AAR would bring play-services-tasks, which stubs/ stands in for; Smart Lock has nothing to store here.
package com.google.android.gms.auth.api.credentials;

import android.content.Context;

public class CredentialsClient {
    private final Context context;
    CredentialsClient(Context context) { this.context = context; }
    public Context getApplicationContext() { return context; }
}
