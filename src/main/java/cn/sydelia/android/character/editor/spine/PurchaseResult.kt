/*
 * Result of a purchase, holding either the SpDiyResult or the thrown error.
 */
package cn.sydelia.android.character.editor.spine

import cn.sydelia.android.character.editor.spdiy.data.SpDiyResult

sealed class PurchaseResult {
    class Success(val result: SpDiyResult) : PurchaseResult()
    class Failure(val e: Throwable) : PurchaseResult()
}
