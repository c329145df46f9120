/*
 * Forwards reported throwables to whichever reporter setReporter last installed; before that,
 * reports are silently dropped.
 */
package app.error

object ErrorReportDispatcher : ErrorReporter {
    private var reporter: ErrorReporter? = null

    override fun report(throwable: Throwable) {
        reporter?.report(throwable)
    }

    fun setReporter(reporter: ErrorReporter) {
        this.reporter = reporter
    }
}
