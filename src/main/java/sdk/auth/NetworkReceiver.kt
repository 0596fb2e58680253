package sdk.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build

/**
 * Whether the device has a network, from the system's connectivity (a network callback from API 26, the
 * connectivity broadcast before). Its [listeners] are told when it changes.
 */
class NetworkReceiver {

    fun interface Listener {
        fun onNetworkChanged(connected: Boolean)
    }

    val listeners = Subscribers<Listener>()

    lateinit var connectivityManager: ConnectivityManager

    /** Null until the first check. */
    @Volatile
    var isConnected: Boolean? = null

    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = refresh(null)

        override fun onLost(network: Network) = refresh(null)
    }

    val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = refresh(intent)
    }

    @Suppress("DEPRECATION")
    fun register(context: Context) {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= 26) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            context.registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    /** Checks the network again ([intent]: the broadcast that asked, if any) and tells the listeners of a change. */
    @Suppress("DEPRECATION", "UNUSED_PARAMETER")
    fun refresh(intent: Intent?) {
        if (!this::connectivityManager.isInitialized) return
        val connected = connectivityManager.activeNetworkInfo?.isConnected == true
        val previous = isConnected
        isConnected = connected
        if (previous != null && previous != connected) listeners.forEach { it.onNetworkChanged(connected) }
    }
}
