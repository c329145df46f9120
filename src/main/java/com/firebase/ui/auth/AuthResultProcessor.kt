package com.firebase.ui.auth

import android.os.Parcelable
import xc.b_2
import yc.f_2

interface AuthResultProcessor : Parcelable {

    /**
     * R takes a response and r a throwable; each reports its outcome through onSuccess or
     * onFailure.
     */
    fun <T> R(
        owner: b_2,
        authProvider: f_2<T>,
        isNewUser: Boolean,
        response: IdpResponse,
        onSuccess: (IdpResponse) -> Unit,
        onFailure: (Throwable) -> Unit
    )

    fun <T> r(
        owner: b_2,
        authProvider: f_2<T>,
        isNewUser: Boolean,
        throwable: Throwable,
        onSuccess: (IdpResponse) -> Unit,
        onFailure: (Throwable) -> Unit
    )
}
