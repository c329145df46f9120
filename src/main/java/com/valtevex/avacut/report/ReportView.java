/*
 * Defines the report screen callbacks: show the report dialog, and submit a reason string.
 */
package com.valtevex.avacut.report;

public interface ReportView {

    void showReportDialog();

    void submitReport(String reason);
}
