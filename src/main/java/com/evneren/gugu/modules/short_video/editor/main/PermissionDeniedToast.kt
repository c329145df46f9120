/*
 * Shows the permission-denied error string as a toast when invoked.
 */
package com.evneren.gugu.modules.short_video.editor.main

import cn.sydelia.video.editor.R
import com.evneren.lib.core.common.ToastUtils

val PermissionDeniedToast = {
    ToastUtils.showToast(R.string.error_permission_denied)
}
