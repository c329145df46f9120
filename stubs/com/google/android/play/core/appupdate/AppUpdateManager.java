// Stand-in for Play In-App Updates (com.google.android.play.core.appupdate.AppUpdateManager): not served here.
// With no Play Store there is never an update: the info says UPDATE_NOT_AVAILABLE and no flow starts.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppUpdateManager {
    private final int versionCode;
    private final CopyOnWriteArrayList<InstallStateUpdatedListener> listeners = new CopyOnWriteArrayList<>();

    AppUpdateManager(int versionCode) { this.versionCode = versionCode; }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, versionCode, 0,
                InstallStatus.UNKNOWN, false, false));
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
        return info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(type);
    }

    public void registerListener(InstallStateUpdatedListener listener) { listeners.addIfAbsent(listener); }

    public void unregisterListener(InstallStateUpdatedListener listener) { listeners.remove(listener); }

    public Task<Void> completeUpdate() {
        return Tasks.forException(new IllegalStateException("No downloaded update to install"));
    }
}
