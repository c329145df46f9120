/*
 * A lambda of type () -> Unit that does nothing when invoked.
 */
package com.evneren.gugu.modules.short_video.editor.main

val NoOpAction = {}
