/*
 * Turns fused-provider location fixes into bus events. The constructor builds a GoogleApiClient
 * and a high-accuracy LocationRequest. connect() starts the client, and its onConnected callback
 * calls start(), which registers for updates only when fine-location permission is held. Each fix
 * in onLocationChanged gets a derived speed when none is reported, is posted as a
 * LocationUpdatedEvent and becomes lastLocation for the next fix. Suspension or failure posts a
 * false service status, and stop() unregisters and disconnects.
 */
package pl.ralririo.smokorder.listener;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.event.LocationServiceStatusChanged;
import pl.ralririo.smokorder.event.LocationUpdatedEvent;
import pl.ralririo.smokorder.event.PermissionRequestedEvent;
import pl.ralririo.smokorder.util.NumericUtil;

public class FusedLocationListener implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    Context context;
    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;
    /**
     * Previous fix, used only to derive speed for the next one; null until the first fix arrives.
     */
    Location lastLocation;

    public FusedLocationListener(Context context){
        this.context = context;
        init();
    }

    /**
     * Does nothing when already connected, so a second call does not run onConnected and start()
     * again.
     */
    public void connect(){
        if(googleApiClient != null && !googleApiClient.isConnected()){
            googleApiClient.connect();
        }
    }

    public void stop(){
        // Includes the connecting state so a connection still in progress is also disconnected.
        if(googleApiClient != null && (googleApiClient.isConnected() || googleApiClient.isConnecting())){
            try{
                // Any exception from removal is printed and swallowed so that disconnect below
                // still runs.
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        start();
    }

    @Override
    public void onConnectionSuspended(int i) {
        App.getBus().post(new LocationServiceStatusChanged(false));
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        App.getBus().post(new LocationServiceStatusChanged(false));
    }

    @Override
    public void onLocationChanged(Location location) {
        // No speed reported: derive it from the distance to the previous fix
        if(!location.hasSpeed() || location.getSpeed() <= 0) {
            if (lastLocation != null) {
                // Example: two fixes 30 m apart with timestamps 3000 ms apart give an interval of
                // 3 s and a speed of 10 m/s.
                float distance = (float) NumericUtil.meterDistanceBetweenPoints(lastLocation, location);
                float interval = (location.getTime() - lastLocation.getTime()) / 1000f;

                // Guards against division by zero and against fixes with equal or earlier
                // timestamps, which would give an infinite or negative speed.
                if (distance > 0 && interval > 0)
                    location.setSpeed(distance / interval);
            }
        }

        App.getBus().post(new LocationUpdatedEvent(location));

        // Stored after posting, so the next fix measures from this one.
        lastLocation = location;
    }

    protected void init(){
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        locationRequest = new LocationRequest();
        // Updates are requested every 3000 ms, accepted as often as every 1500 ms, and only after
        // at least 10 m of movement.
        locationRequest.setInterval(3000);
        locationRequest.setFastestInterval(1500);
        locationRequest.setSmallestDisplacement(10f);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void start(){
        // Without permission nothing is requested and no true status is posted; checkPermission
        // has already posted a permission request.
        if(checkPermission()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            App.getBus().post(new LocationServiceStatusChanged(true));
        }
    }

    protected boolean checkPermission(){
        // Posts PermissionRequestedEvent every time permission is missing, so each failed check
        // can trigger another request.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            App.getBus().post(new PermissionRequestedEvent(Manifest.permission.ACCESS_FINE_LOCATION));
            return false;
        }
        return true;
    }
}
