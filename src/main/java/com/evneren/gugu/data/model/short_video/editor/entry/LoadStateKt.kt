/*
 * Only a file-private TAG string; JvmName sets the JVM class name to LoadStateKt.
 */
@file:JvmName("LoadStateKt")

package com.evneren.gugu.data.model.short_video.editor.entry

private const val TAG = "LoadState"
