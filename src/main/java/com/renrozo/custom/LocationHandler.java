/*
 * Obtains one location fix for a caller and reports it through the LocationUpdate callback.
 * requestForLocation checks permission, arms a 30-second timeout and registers mLocListener with
 * the network provider, falling back to GPS. Both the listener and the timeout runnable report
 * into mLocationUpdate. A fix calls removeLocationUpdates, which also cancels the timeout; the
 * timeout only reports an error and leaves updates registered. requestLastSavedLocation works
 * separately and synchronously from cached fixes. The Handler is built along with the object, so
 * timeout and posted-error callbacks run on the looper of the constructing thread.
 */
package com.renrozo.custom;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class LocationHandler {

    /**
     * Error text passed to onLocationFindError when neither network nor GPS is enabled;
     * LocationService compares against this field with equals.
     */
    public static String ERROR_PROVIDER_NOT_FOUND = "erro_provider_not_found";
    private Context mContext;
    private LocationUpdate mLocationUpdate;
    private LocationManager mLocManager;
    /**
     * Preferred provider; GPS is tried only when this one is disabled.
     */
    private String provider = LocationManager.NETWORK_PROVIDER;

    public LocationHandler(Context context) {
        this.mContext = context;
    }

    public LocationHandler(Context context, LocationUpdate locationUpdate) {
        this.mContext = context;
        this.mLocationUpdate = locationUpdate;
    }

    public void setLocationUpdateListerner(LocationUpdate mLocationUpdate) {
        this.mLocationUpdate = mLocationUpdate;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestForLocation() {
        mLocManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // On API 23 and later, if neither fine nor coarse location is granted, the method returns
        // with no callback at all, so the caller hears nothing unless it checks permission itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        // The timeout is armed before the providers are checked.
        setAutoError();
        if (!mLocManager.isProviderEnabled(provider)) {
            // When network is disabled, the timeout is cancelled; if GPS is also off,
            // ERROR_PROVIDER_NOT_FOUND is reported instead.
            removeAutoError();
            if (mLocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Minimum time 0 ms and minimum distance 100 m between updates; no timeout guards
                // this GPS request.
                mLocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 100, mLocListener);
            } else {
                // The error is posted rather than called directly, so the callback runs after
                // requestForLocation returns, on the handler's thread.
                handlerTimer.post(new Runnable() {
                    @Override
                    public void run() {
                        mLocationUpdate.onLocationFindError(ERROR_PROVIDER_NOT_FOUND);
                    }
                });
            }
        } else {//network
            mLocManager.requestLocationUpdates(provider, 0, 100, mLocListener);
        }
    }

    /**
     * This listener will call callback after update
     */
    private LocationListener mLocListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("log_tag", "onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d("log_tag", "onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("log_tag", "onProviderDisabled");
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.d("log_tag", "onLocationChanged");
            // Any arriving fix cancels the pending timeout and the location updates.
            removeLocationUpdates();
            // A null location is reported as an error with an empty message.
            if (location == null) {
                mLocationUpdate.onLocationFindError("");
            } else {
                mLocationUpdate.onLocationFindSucess(location);
            }
        }
    };

    /**
     * Each call queues another 30000 ms timeout (30 * 1000); removeAutoError clears them all
     * because removeCallbacks drops every pending post of runTimer.
     */
    public void setAutoError() {
        handlerTimer.postDelayed(runTimer, 30 * 1000);
    }

    private void removeAutoError() {
        handlerTimer.removeCallbacks(runTimer);
    }

    /**
     * Callable before any request: while mLocManager is still null, only the timeout is cleared.
     */
    public void removeLocationUpdates() {
        removeAutoError();
        if (mLocManager != null) {
            mLocManager.removeUpdates(mLocListener);
        }
    }

    /**
     * Reports a timeout error if no location arrives within 30 seconds.
     */
    private Handler handlerTimer = new Handler();
    /**
     * Reports the timeout but leaves location updates registered, so a later fix can still reach
     * onLocationFindSucess.
     */
    private Runnable runTimer = new Runnable() {

        @Override
        public void run() {
            mLocationUpdate.onLocationFindError("take_so_much_time");

        }
    };

    @TargetApi(Build.VERSION_CODES.M)
    public Location requestLastSavedLocation() {
        LocationManager mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return null;
        // Prefers the cached GPS fix, then the network one; if both are null it returns a
        // GPS-tagged location at 0.0, 0.0. Null therefore comes back only when permission is
        // missing on API 23 and later, and a caller cannot tell the fallback from a real fix at
        // those coordinates.
        Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(0.0);
            location.setLongitude(0.0);
        }
        return location;
    }

    /**
     * mLocationUpdate must be set before any callback fires, since the listener, the timer and the
     * posted error all call it without a null check.
     */
    public interface LocationUpdate {
        void onLocationFindSucess(Location location);

        void onLocationFindError(String error);
    }

}
