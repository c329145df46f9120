/*
 * Holds a value that may be null as a non-null object; value defaults to null.
 */
package com.evneren.lib.app.component.rx

data class NullableWrap<T>(val value: T? = null)
