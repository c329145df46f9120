/*
 * Request body for /apm/bulk, which puts the shared header under commonInfo and the batch under
 * event_lists.
 */
package com.valtevex.avacut.common.network2

import com.google.gson.annotations.SerializedName

class ReportPayload(
    @SerializedName("commonInfo")
    private var commonInfo: BiCommonInfo? = null,

    @SerializedName("event_lists")
    private var events: List<BaseEvent>? = null,
)
