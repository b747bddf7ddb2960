/*
 * Reports the current connection from ConnectivityManager's active network, looked up through the
 * application context on each call.
 */
package com.fennorex.fmylts.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fennorex.fmylts.MainApplication;

public class NetworkUtils
{
    public enum NetworkState
    {
        NO_CONNECTION,
        WIFI,
        MOBILE
    }

    /**
     * Returns null when the connectivity service is unavailable or no network is active.
     */
    private static NetworkInfo getActiveNetworkInfo()
    {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) MainApplication.getAppContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
        {
            return null;
        }
        return connectivityManager.getActiveNetworkInfo();
    }

    public static NetworkState getNetworkState()
    {
        // Starts at NO_CONNECTION, which is also the result when no active network is connected.
        NetworkState state = NetworkState.NO_CONNECTION;
        NetworkInfo info = getActiveNetworkInfo();
        if (info != null && info.isConnected())
        {
            // Any connected type other than Wi-Fi, such as Ethernet, is reported as MOBILE.
            if (info.getType() == ConnectivityManager.TYPE_WIFI)
            {
                state = NetworkState.WIFI;
            } else
            {
                state = NetworkState.MOBILE;
            }
        }
        return state;
    }

    public static boolean isNetworkConnected()
    {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

}
