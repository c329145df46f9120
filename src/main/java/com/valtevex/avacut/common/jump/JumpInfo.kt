/*
 * Holds a jump's numeric type, its ids in order, and optional jump JSON.
 */
package com.valtevex.avacut.common.jump

data class JumpInfo(
    val jumpType: Int,
    val ids: List<String>,
    val jumpJson: String?,
)
