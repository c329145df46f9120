/*
 * Builds a caption ViewModel factory seeded with a fresh empty mutable list on each call.
 */
package com.evneren.gugu.modules.short_video.editor.main

import androidx.lifecycle.ViewModelProvider
import captionanim.CaptionViewModel

val InitialListStateFactory: () -> ViewModelProvider.Factory = { CaptionViewModel.Factory(mutableListOf()) }
