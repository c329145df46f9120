/*
 * Prompts the user to enable notifications while they are off, no more than once per interval.
 * showIfDue checks the system setting, compares now with the stored last-shown time, then stores
 * the new time and shows the dialog. Once shown, a view event is tracked. The close button
 * dismisses; the open button tracks a click, opens notification settings and dismisses.
 */
package app.popup

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentManager
import app.settings.ViewBindingFactory
import app.util.AppContext
import com.valtevex.avacut.common.network2.BiTracker
import com.evneren.lib.app.base.LoadingFragment
import message.binding.OpenNotificationPermissionDialogBinding
import notification.NotificationSettingsHelper

class PushPopupDialog : LoadingFragment() {

    /**
     * Set in onCreateView and null before then, so listeners are attached through safe calls.
     */
    private var binding: OpenNotificationPermissionDialogBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Zero decor padding and a transparent background let the inflated layout fill the window
        // without the default dialog frame.
        dialog.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = OpenNotificationPermissionDialogBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BiTracker.trackEventWithParams("VIEW_ITEM", "message", "TYPE" to "open_push_popups")
        binding?.ivClose?.setOnClickListener { onCloseClicked(it) }
        binding?.tvOpen?.setOnClickListener { onOpenSettingsClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        // dismissAllowingStateLoss avoids an exception if the fragment's state was already saved.
        dismissAllowingStateLoss()
    }

    private fun onOpenSettingsClicked(view: View) {
        BiTracker.trackEventWithParams("CLICK", "message", "TYPE" to "open_push_popups")
        NotificationSettingsHelper.openSettings(requireContext())
        dismissAllowingStateLoss()
    }

    companion object {
        fun showIfDue(fm: FragmentManager) {
            val notificationManagerCompat = NotificationManagerCompat.from(AppContext.getApplication())
            // There is nothing to prompt if notifications are already enabled.
            if (notificationManagerCompat.areNotificationsEnabled()) return
            val lastUsageTime = ViewBindingFactory.create().lastPushPopupTime
            val timeDiff = System.currentTimeMillis() - lastUsageTime
            // Interval between popups: 5 minutes in debug builds, otherwise 7 days
            if (timeDiff < if (AppContext.isDebuggable()) 300_000L else 604_800_000L) return
            // The time is stored before showing, so even a failed show waits a full interval.
            ViewBindingFactory.create().lastPushPopupTime = System.currentTimeMillis()
            PushPopupDialog().show(fm, PushPopupDialog::class.java.name)
        }
    }

}
