package reportsupport

import com.valtevex.avacut.common.network2.BiTracker
import com.valtevex.avacut.report.ReportView

/**
 * The report page's tracking, handed to [com.valtevex.avacut.report.ReportModule] by App: the page view and each
 * submitted report go to BI.
 */
class ReportSupport : ReportView {
    override fun showReportDialog() {
        BiTracker.trackEventWithParams("SCREEN_VIEW", "report")
    }

    override fun submitReport(reason: String) {
        BiTracker.trackEventWithParams("CLICK", "report", "TYPE" to reason)
    }
}
