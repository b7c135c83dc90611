/*
 * Builds the label/value rows of the Wi-Fi screen from WifiManager's connection and DHCP info on
 * each load call. It publishes them by setting rows directly, so load must run on the main thread.
 * The state row always comes first; the other rows appear only when Wi-Fi is on and connected to a
 * network.
 */
package com.utils.antivirustoolkit.ui.info_wifi

import android.content.Context
import android.net.wifi.WifiManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.helpers.DelegateWrapper
import com.utils.antivirustoolkit.R

/**
 * The Wi-Fi facts (label, value) of the current connection. The network name needs the location
 * permission; without it the system reports it as unknown.
 */
class InfoWifiViewModel(val repository: DelegateWrapper, val context: Context) : ViewModel() {
    val rows = MutableLiveData<List<Pair<String, String>>>()

    fun load() {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION")
        val info = wifi.connectionInfo
        @Suppress("DEPRECATION")
        val dhcp = wifi.dhcpInfo
        // A networkId of -1 means no network is joined, so Wi-Fi that is on but idle counts as
        // disconnected.
        val connected = wifi.isWifiEnabled && info != null && info.networkId != -1
        val state = when {
            !wifi.isWifiEnabled -> R.string.wifi_off
            connected -> R.string.wifi_connected
            else -> R.string.wifi_disconnected
        }
        val list = mutableListOf(context.getString(R.string.wifi_state) to context.getString(state))
        if (connected) {
            @Suppress("DEPRECATION")
            val level = WifiManager.calculateSignalLevel(info.rssi, 5)
            list += listOf(
                R.string.wifi_name to info.ssid.removeSurrounding("\""),
                R.string.wifi_bssid to (info.bssid ?: ""),
                R.string.wifi_ip to ip(info.ipAddress),
                R.string.wifi_gateway to ip(dhcp?.gateway ?: 0),
                R.string.wifi_dns to ip(dhcp?.dns1 ?: 0),
                R.string.wifi_speed to "${info.linkSpeed} Mbps",
                R.string.wifi_frequency to "${info.frequency} MHz",
                R.string.wifi_signal to "${info.rssi} dBm (${level + 1}/5)",
            ).map { (label, value) -> context.getString(label) to value }
        }
        rows.value = list
    }

    /** The system gives IPv4 addresses as an int in network (little-endian) byte order. */
    private fun ip(value: Int) = (0..3).joinToString(".") { ((value shr (it * 8)) and 0xff).toString() }
}
