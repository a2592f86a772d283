// Stands in for the QN scale SDK's device.listener.QNResultCallback.
package com.qn.device.listener

fun interface QNResultCallback {
    fun onResult(code: Int, msg: String)
}
