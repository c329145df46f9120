/*
 * Forwards report calls to the last registered ReportView; calls made before any registration are
 * silently dropped.
 */
package com.valtevex.avacut.report

object ReportSupportHub : ReportView {
    private var support: ReportView? = null

    fun setSupport(support: ReportView) {
        this.support = support
    }

    override fun showReportDialog() {
        support?.showReportDialog()
    }

    override fun submitReport(biString: String) {
        support?.submitReport(biString)
    }
}
