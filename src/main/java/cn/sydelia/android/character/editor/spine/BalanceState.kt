/*
 * Three selection results used as the balance state emitted by CoinGemViewModel.
 */
package cn.sydelia.android.character.editor.spine

sealed class BalanceState {
    object GemsShortage : BalanceState()
    object CoinsShortage : BalanceState()
    object Sufficient : BalanceState()
}
