/*
 * Holds a resource pack's decoded header fields and the two-byte "rp" signature that extract
 * compares against.
 */
package cn.sydelia.lib.spine.standard.resourcepack

class RpHeader(
    val count: Int = 2,
    val version: Int = 2,
    val dataType: Byte = 0,
    val encryptType: Byte = 0,
    val dataMD5: ByteArray = ByteArray(16)
) {
    val size: Int = dataMD5.size + 9

    companion object {
        private val SIGN = byteArrayOf('r'.code.toByte(), 'p'.code.toByte())
        fun sign() = SIGN
    }
}
