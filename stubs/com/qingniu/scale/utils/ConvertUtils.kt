// Stands in for the Qingniu (QN) scale SDK's utils.ConvertUtils (the QN SDK is not served).
package com.qingniu.scale.utils

object ConvertUtils {
    @JvmStatic
    fun listToBytes(list: List<Byte>): ByteArray = list.toByteArray()

    @JvmStatic
    fun bytes2HexString(bytes: ByteArray): String = bytes.joinToString("") { "%02X".format(it) }
}
