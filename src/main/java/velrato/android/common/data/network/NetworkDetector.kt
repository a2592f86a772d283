/*
 * Reports whether the active network is connected, and answers false when the connectivity service
 * or an active network is unavailable.
 */
package velrato.android.common.data.network

import android.content.Context
import android.net.ConnectivityManager
import velrato.android.common.VelratoAppBase
import javax.inject.Inject

class NetworkDetector @Inject constructor() {

    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val cm = VelratoAppBase.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
