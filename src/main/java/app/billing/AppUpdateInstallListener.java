/*
 * Reacts to Play in-app update install-state changes for the main activity. When the state reports
 * DOWNLOADED, it asks the activity's update manager to complete the install, then unregisters the
 * activity's stored install-state listener from that same manager. Every other status is ignored.
 * Only the activity reference is kept here; the manager and the registered listener are read from
 * the activity again on each callback, so later changes to those fields take effect.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.ixtafen.storagebenchmarkplusstorageinfo.MainActivity;

public final class AppUpdateInstallListener implements InstallStateUpdatedListener {
    public AppUpdateInstallListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final MainActivity activity;

    @Override
    public final void onStateUpdate(InstallState installState) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(installState, "state");
        // A null manager or null stored listener skips the matching step. An exception while
        // unregistering is logged and swallowed, so the completion request above still stands.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            Log.d("appupdate1", "app update downloaded");
            AppUpdateManager appUpdateManager = mainActivity.appUpdateManager;
            if (appUpdateManager != null) {
                appUpdateManager.completeUpdate();
            }
            try {
                InstallStateUpdatedListener installStateUpdatedListener = mainActivity.installStateListener;
                if (installStateUpdatedListener != null) {
                    AppUpdateManager appUpdateManager2 = mainActivity.appUpdateManager;
                    if (appUpdateManager2 != null) {
                        appUpdateManager2.unregisterListener(installStateUpdatedListener);
                    }
                }
            } catch (Exception e) {
                Log.d("Exception ", "Handled");
            }
        }
    }
}
