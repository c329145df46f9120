package com.firebase.ui.auth

import android.os.Parcelable
import com.evneren.lib.app.base.AppBaseActivity

/**
 * Listener for back press events for Auth Activities
 */
interface AuthOnBackPressedListener : Parcelable {

    /**
     * Override this method for listening to when the back button is pressed.
     *
     * @param activity Current activity
     */
    fun onBackPressed(activity: AppBaseActivity): Boolean
}
