/*
 * Decides what the back button does on the login screen, based on one flag that is also its whole
 * parcel form.
 */
package com.valtevex.avacut.account.login

import android.os.Parcel
import android.os.Parcelable
import cn.sydelia.android.core.util.ActivityStackUtil
import com.firebase.ui.auth.AuthOnBackPressedListener
import com.evneren.lib.app.base.AppBaseActivity

class LoginOnBackPressedListener(val closeOnBack: Boolean) :
    AuthOnBackPressedListener {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (closeOnBack) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<LoginOnBackPressedListener> {
        override fun createFromParcel(parcel: Parcel): LoginOnBackPressedListener {
            // Any nonzero int restores true, matching the 1 or 0 that writeToParcel writes.
            return LoginOnBackPressedListener(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<LoginOnBackPressedListener?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning true after finishing every activity in the stack reports the press as handled;
     * false leaves back handling to the caller.
     */
    override fun onBackPressed(activity: AppBaseActivity): Boolean {
        if (closeOnBack) {
            ActivityStackUtil.finishAll()
            return true
        }
        return false
    }
}
