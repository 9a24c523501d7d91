/*
 * Reacts to a broadcast by checking whether the mobile or Wi-Fi network is connected or
 * connecting. It then shows a positive or negative toast on the activity held in
 * GlobalData.currentActivity. Nothing is shown when that activity is null or finishing.
 */
package com.renrozo.custom;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UpdateReceiver extends BroadcastReceiver {
    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager ConnectionManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfoMobile = ConnectionManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo activeNetInfoWifi = ConnectionManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isConnectedMobile = false;
        boolean isConnectedWifi = false;

        // Connecting counts as connected, and a null NetworkInfo, as on a device without that
        // network type, counts as disconnected.
        if (activeNetInfoMobile != null
                && activeNetInfoMobile.isConnectedOrConnecting())
            isConnectedMobile = true;

        if (activeNetInfoWifi != null
                && activeNetInfoWifi.isConnectedOrConnecting())
            isConnectedWifi = true;

        // This branch only logs the finishing state; the toast decision is made separately below.
        if (GlobalData.currentActivity != null
                && GlobalData.currentActivity.isFinishing()) {
            LogM.w("Revicer... isFinishing true");

        } else {
            LogM.w("Revicer... isFinishing false");
        }

        // check internet enable or not
        if (GlobalData.currentActivity != null
                && !GlobalData.currentActivity.isFinishing()) {

            if (isConnectedMobile || isConnectedWifi) {

                AlertDialogUtility.showPositiveToast(GlobalData.currentActivity, "You are connected to internet now");
            } else {

                AlertDialogUtility.showNegativeToast(GlobalData.currentActivity, "No internet connection");
            }
        }
    }

}
