package notification

import android.content.Context
import android.content.Intent
import android.provider.Settings

/** Opens the system screen with this app's notification settings. */
object NotificationSettingsHelper {
    fun openSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
