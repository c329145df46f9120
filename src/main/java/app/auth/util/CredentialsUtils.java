package app.auth.util;

import android.content.Context;

import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;

/**
 * The Smart Lock credentials client the sign-in view models keep for saving credentials.
 */
public final class CredentialsUtils {
    private CredentialsUtils() {}

    public static CredentialsClient getCredentialsClient(Context context) {
        return Credentials.getClient(context);
    }
}
