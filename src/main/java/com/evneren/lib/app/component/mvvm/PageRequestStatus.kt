/*
 * The four states a page request can be in; Failure keeps its extra tag in key rather than value.
 */
package com.evneren.lib.app.component.mvvm

sealed class PageRequestStatus {
    class Idle(val value: Any? = null) : PageRequestStatus()
    class Success(val value: Any? = null) : PageRequestStatus()
    class Loading(val value: Any? = null) : PageRequestStatus()
    class Failure(
        val key: Any? = null,
        val error: Throwable
    ) : PageRequestStatus()
}
