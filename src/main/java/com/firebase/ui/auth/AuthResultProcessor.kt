/*
 * Parcelable contract whose two generic methods take the same owner, loading provider, new-user
 * flag and success and failure callbacks, and differ only in receiving either an IdpResponse or a
 * Throwable.
 */
package com.firebase.ui.auth

import android.os.Parcelable
import app.permission.ContextProxy
import com.evneren.lib.app.base.LoadingLifecycleProvider

interface AuthResultProcessor : Parcelable {

    fun <T> R(
        owner: ContextProxy,
        authProvider: LoadingLifecycleProvider<T>,
        isNewUser: Boolean,
        response: IdpResponse,
        onSuccess: (IdpResponse) -> Unit,
        onFailure: (Throwable) -> Unit
    )

    fun <T> r(
        owner: ContextProxy,
        authProvider: LoadingLifecycleProvider<T>,
        isNewUser: Boolean,
        throwable: Throwable,
        onSuccess: (IdpResponse) -> Unit,
        onFailure: (Throwable) -> Unit
    )
}
