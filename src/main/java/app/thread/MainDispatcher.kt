/*
 * Sealed base type for main-thread dispatchers, extending y1_2.
 */
package app.thread

import kotlinx.coroutines.y1_2

sealed class MainDispatcher : y1_2()
