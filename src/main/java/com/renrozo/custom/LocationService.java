/*
 * Service that starts a location request each time it is started and keeps the last fix as
 * latitude and longitude strings, both "0.0" until a fix arrives. Binding is not supported: onBind
 * throws. Destroying the service cancels the timeout and the location updates.
 */
package com.renrozo.custom;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

public class LocationService extends Service {
    public LocationService() {

    }

    private LocationHandler locationHandler = new LocationHandler(this);
    String longitude = "0.0";
    String latitude = "0.0";

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        RequestLocation();
    }

    @Override
    public void onDestroy() {
        locationHandler.removeLocationUpdates();
    }

    private void RequestLocation() {
        locationHandler.requestForLocation();
        locationHandler.setLocationUpdateListerner(new LocationHandler.LocationUpdate() {
            @Override
            public void onLocationFindSucess(Location location) {
                // Coordinates are kept as text via String.valueOf, so -0.1278 becomes "-0.1278".
                longitude = String.valueOf(location.getLongitude());
                latitude = String.valueOf(location.getLatitude());

                Log.v("log", latitude + " & " + longitude);
            }

            @Override
            public void onLocationFindError(String error) {
                // Errors, including the provider-not-found case, are only logged; the stored
                // coordinates stay as they were.
                Log.d("locatoin", "dsgd");
                if (error.equals(LocationHandler.ERROR_PROVIDER_NOT_FOUND)) {
                }
            }
        });
    }
}
