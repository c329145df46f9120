// Stand-in for Play In-App Updates (com.google.android.play.core.install.InstallState): not served here.
package com.google.android.play.core.install;

public class InstallState {
    private final int installStatus;

    public InstallState(int installStatus) { this.installStatus = installStatus; }

    public int installStatus() { return installStatus; }
}
