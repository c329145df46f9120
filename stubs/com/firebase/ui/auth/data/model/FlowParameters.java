// Stand-in for FirebaseUI Auth (com.firebase.ui.auth.data.model.FlowParameters): not served here.
package com.firebase.ui.auth.data.model;

import com.firebase.ui.auth.AuthUI;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlowParameters implements Serializable {
    public final String appName;
    public final List<String> providers;
    public final int themeId;
    public final boolean enableCredentials;
    public final boolean enableAnonymousUpgrade;

    public FlowParameters(String appName, List<AuthUI.IdpConfig> providers, int themeId,
                          boolean enableCredentials, boolean enableAnonymousUpgrade) {
        this.appName = appName;
        this.providers = new ArrayList<>();
        for (AuthUI.IdpConfig c : providers) this.providers.add(c.getProviderId());
        this.themeId = themeId;
        this.enableCredentials = enableCredentials;
        this.enableAnonymousUpgrade = enableAnonymousUpgrade;
    }

    public boolean isAnonymousUpgradeEnabled() { return enableAnonymousUpgrade; }
}
