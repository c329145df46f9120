/*
 * Handles any broadcast it receives by asking the shared NetworkMonitor to refresh its connected
 * state, whatever the intent holds.
 */
package cn.sydelia.android.network.state

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.network.type.NetworkMonitor

internal class NetworkChangedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        NetworkMonitor.getInstance().refreshConnected()
    }

}
