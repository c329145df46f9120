package app.error

/**
 * Receives errors the app reports without failing (ErrorReportDispatcher forwards to the one set at
 * start-up, e.g. the crash reporter).
 */
interface ErrorReporter {
    fun report(throwable: Throwable)
}
