/*
 * Feeds platform LocationManager fixes from both the GPS and network providers into the same bus
 * events. connect() registers one listener per provider, each on the main looper, and posts
 * whether at least one registration succeeded. Both inner listeners share lastLocation to derive a
 * speed when a fix has none. The first GPS fix unregisters the network listener, so only GPS
 * delivers fixes after that. stop() removes both listeners, but only after the permission check
 * passes.
 */
package pl.ralririo.smokorder.listener;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.event.LocationServiceStatusChanged;
import pl.ralririo.smokorder.event.LocationUpdatedEvent;
import pl.ralririo.smokorder.event.PermissionRequestedEvent;
import pl.ralririo.smokorder.util.NumericUtil;

public class LegacyLocationListener {

    Context context;
    LocationManager locationManager;
    LocationListener locationGPSListener;
    LocationListener locationWiFiListener;
    /**
     * Shared by both provider listeners, so a speed may be derived between a network fix and a GPS
     * fix.
     */
    Location lastLocation;

    public LegacyLocationListener(Context context){
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationGPSListener = new MyLocationGPSListener();
        locationWiFiListener = new MyLocationWiFiListener();
    }

    public void connect(){
        if(checkPermission()) {
            // Counts successful provider registrations; a thrown exception leaves it unincremented
            // for that provider.
            int connected = 0;
            try {
                // Minimum of 3000 ms between updates and 50 m of movement; callbacks run on the
                // main thread through the main looper.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 50, locationGPSListener, Looper.getMainLooper());
                connected++;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 50, locationWiFiListener, Looper.getMainLooper());
                connected++;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // True when at least one provider registered. For example, if GPS fails and network
            // succeeds, connected is 1 and the status is true.
            App.getBus().post(new LocationServiceStatusChanged(connected>0));
        }
    }

    public void stop(){
        // When permission is missing, this posts a permission request and leaves both listeners
        // registered.
        if(checkPermission()) {
            try {
                // Each removal has its own try, so a failure removing GPS does not stop the
                // network removal.
                if (locationGPSListener != null && locationManager != null)
                    locationManager.removeUpdates(locationGPSListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (locationWiFiListener != null && locationManager != null)
                    locationManager.removeUpdates(locationWiFiListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a PermissionRequestedEvent and returns false when ACCESS_FINE_LOCATION is not granted.
     * It is called from connect, stop and every GPS fix.
     */
    protected boolean checkPermission(){
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            App.getBus().post(new PermissionRequestedEvent(Manifest.permission.ACCESS_FINE_LOCATION));
            return false;
        }
        return true;
    }

    private class MyLocationGPSListener implements LocationListener{
        @Override
        public void onLocationChanged(Location location) {
            // GPS fix received, network updates are no longer needed
            if(checkPermission() && locationWiFiListener != null && locationManager != null)
                locationManager.removeUpdates(locationWiFiListener);

            // Example: 100 m over 5000 ms gives 5 s and 20 m/s. The step is skipped when the
            // distance or the interval is not positive.
            if(!location.hasSpeed() || location.getSpeed() <= 0) {
                if (lastLocation != null) {
                    float distance = (float) NumericUtil.meterDistanceBetweenPoints(lastLocation, location);
                    float interval = (location.getTime() - lastLocation.getTime()) / 1000f;

                    if (distance > 0 && interval > 0)
                        location.setSpeed(distance / interval);
                }
            }

            // Posted with post, while the network listener uses postSticky.
            App.getBus().post(new LocationUpdatedEvent(location));

            lastLocation = location;
        }

        /**
         * Provider status, enable and disable callbacks are ignored, so no service status event
         * follows them.
         */
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }

    private class MyLocationWiFiListener implements LocationListener{
        @Override
        public void onLocationChanged(Location location) {
            if(!location.hasSpeed() || location.getSpeed() <= 0) {
                if (lastLocation != null) {
                    float distance = (float) NumericUtil.meterDistanceBetweenPoints(lastLocation, location);
                    float interval = (location.getTime() - lastLocation.getTime()) / 1000f;

                    if (distance > 0 && interval > 0)
                        location.setSpeed(distance / interval);
                }
            }

            // Uses postSticky where the GPS listener uses post.
            App.getBus().postSticky(new LocationUpdatedEvent(location));

            lastLocation = location;
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }
}
