/*
 * Maps the active connection to a NetworkType, returning NETWORK_NO when nothing is connected.
 */
package com.ai.chat.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Kind of the active network connection. Needs ACCESS_NETWORK_STATE.
 */
public class NetworkUtil {

    /**
     * NETWORK_UNKNOWN means connected, but by a type not listed here.
     */
    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_MOBILE,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or a network not yet connected all
        // count as NETWORK_NO.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            // Connected types other than ethernet, Wi-Fi and mobile, such as VPN or Bluetooth,
            // give NETWORK_UNKNOWN.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
