package com.evneren.lib.app.component.rx.init

import io.reactivex.plugins.RxJavaPlugins

/**
 * Installs RxJava's global error handler: errors that reach no subscriber (undeliverable ones) are
 * handed to [onError] instead of crashing the app.
 */
class RxInitializer(private val onError: (Throwable) -> Unit) {
    fun initialize() {
        RxJavaPlugins.setErrorHandler { onError(it) }
    }
}
