/*
 * Asks the system connectivity service for the active network and reports whether it is connected.
 */
package com.renrozo.custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class Internet_Check {

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means offline and returns false instead of throwing.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
