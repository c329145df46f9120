/*
 * Holds AVA state; every field has a default, and only medal can be reassigned.
 */
package app.ava

import com.valtevex.avacut.medal.MedalInfo

data class AVAProperties(
    val name: String = "",
    val level: Int = 0,
    val levelProgress: Int = 0,
    val power: Int = 0,
    val maxPower: Int = 0,
    val hasAVA: Boolean = false,
    val walkStatus: Int = 0,
    var medal: MedalInfo? = null,
) {
    companion object
}
