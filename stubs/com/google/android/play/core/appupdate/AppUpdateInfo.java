// Stand-in for Play In-App Updates (com.google.android.play.core.appupdate.AppUpdateInfo): not served here.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;
    private final int availableVersionCode;
    private final int updatePriority;
    private final int installStatus;
    private final boolean[] allowedTypes;

    public AppUpdateInfo(int updateAvailability, int availableVersionCode, int updatePriority,
                         int installStatus, boolean flexibleAllowed, boolean immediateAllowed) {
        this.updateAvailability = updateAvailability;
        this.availableVersionCode = availableVersionCode;
        this.updatePriority = updatePriority;
        this.installStatus = installStatus;
        this.allowedTypes = new boolean[]{flexibleAllowed, immediateAllowed};
    }

    public int updateAvailability() { return updateAvailability; }

    public int availableVersionCode() { return availableVersionCode; }

    public int updatePriority() { return updatePriority; }

    public int installStatus() { return installStatus; }

    public boolean isUpdateTypeAllowed(int type) { return type >= 0 && type < allowedTypes.length && allowedTypes[type]; }
}
