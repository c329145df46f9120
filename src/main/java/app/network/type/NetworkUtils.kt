package app.network.type

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.util.AppContext

/**
 * Reads the active network of the application's ConnectivityManager.
 */
object NetworkUtils {

    @Suppress("DEPRECATION")
    private fun activeNetwork() =
        (AppContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.activeNetworkInfo

    @JvmStatic
    fun isConnected(): Boolean = activeNetwork()?.isConnected == true

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isWifiConnected(): Boolean = activeNetwork()?.let { it.isConnected && it.type == ConnectivityManager.TYPE_WIFI } == true

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getNetworkType(): NetworkType {
        val info = activeNetwork()
        if (info == null || !info.isConnected) return NetworkType.T_NO_CONNECTED
        if (info.type == ConnectivityManager.TYPE_WIFI) return NetworkType.T_WIFI
        if (info.type != ConnectivityManager.TYPE_MOBILE) return NetworkType.T_UNKNOWN
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> NetworkType.T_2G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> NetworkType.T_3G
            TelephonyManager.NETWORK_TYPE_LTE -> NetworkType.T_4G
            TelephonyManager.NETWORK_TYPE_NR -> NetworkType.T_5G
            else -> NetworkType.T_UNKNOWN
        }
    }
}
