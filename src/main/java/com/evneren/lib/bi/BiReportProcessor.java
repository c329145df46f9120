package com.evneren.lib.bi;

import java.util.Map;

/**
 * Sends BI data for BiManager (set with BiManager.setBiReportProcessor): a batch of events of one
 * BI version, with the version 1 common parameters, and the server time sync.
 */
public interface BiReportProcessor {
    BiReportResult doBiReport(int version, Map<String, String> params, String body) throws Exception;

    BiServerTimeResult syncServerTime(long localElapsedTime) throws Exception;
}
