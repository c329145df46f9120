/*
 * Returns the activity's default ViewModel factory at each call, for use where a factory supplier
 * is expected.
 */
package com.evneren.gugu.modules.short_video.editor.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryGetter(
        private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
