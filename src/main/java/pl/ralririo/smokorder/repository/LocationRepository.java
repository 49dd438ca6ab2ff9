package pl.ralririo.smokorder.repository;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationServices;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.Subscribe;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.DB.DbManager;
import pl.ralririo.smokorder.event.LocationServiceStatusChanged;
import pl.ralririo.smokorder.event.LocationStatusChangedEvent;
import pl.ralririo.smokorder.event.LocationUpdatedEvent;
import pl.ralririo.smokorder.event.ShowAlertAboutNotRealizingOrderEvent;
import pl.ralririo.smokorder.model.Config;
import pl.ralririo.smokorder.service.LocationService;

/**
 * Tracks location service status and raises an alert when the device moves too far while no order
 * is being carried out.
 */
public class LocationRepository {

    private Context context;

    private DbManager dbManager;

    /**
     * The service's state sets DISCONNECTED or CONNECTING; each fix sets CONNECTED.
     */
    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;

    private int status  = STATUS_DISCONNECTED;

    private Location locationNotOpenOrder;

    public LocationRepository(Context context){
        this.context = context;
        dbManager = DbManager.getInstance(context);
    }

    /**
     * Returns the location from the last sticky LocationUpdatedEvent, or null before the first
     * update.
     */
    public  Location getCurrentLocation(){
        LocationUpdatedEvent stickyEvent =  App.getBus().getStickyEvent(LocationUpdatedEvent.class);
        if(stickyEvent != null){
            return  stickyEvent.getLocation();
        }
        return  null;
    }

    public Location getLastKnownLocation(){
        return LocationServices.FusedLocationApi.getLastLocation(LocationService.getGoogleApiClient());
    }

    public int getStatus() {
        return status;
    }

    /**
     * Each fix marks the GPS connected. The alarm:
     * Only runs when the alarm distance is above 0. With no order in progress for the logged-in
     * user, the first location becomes the anchor. Every later location more than the alarm
     * distance from it (distanceTo is in metres) posts a sticky alert. An order in progress clears
     * the anchor.
     */
    @Subscribe
    public void onLocationUpdatedEvent(final LocationUpdatedEvent event){
        Location location = event.getLocation();
        status = STATUS_CONNECTED;
        App.getBus().postSticky(new LocationStatusChangedEvent(status));
        Config config = Hawk.get("CONFIG");
        if(config != null) {
            if (config.getAlarmMaxDistance() > 0) {
                if (dbManager.getOrderDao().checkIfAnyOrderIsRealize(Hawk.get("LOGIN_USER")) != null)
                    locationNotOpenOrder = null;
                else {
                    if (locationNotOpenOrder == null)
                        locationNotOpenOrder = event.getLocation();

                    if (location.distanceTo(locationNotOpenOrder) > config.getAlarmMaxDistance()) {
                        App.getBus().postSticky(new ShowAlertAboutNotRealizingOrderEvent(context, config.getAlarmMaxDistance(), location));
                    }
                }
            }
        }
    }

    /**
     * Sticky, so the last status posted before registration is applied at once.
     */
    @Subscribe(sticky = true)
    public void onLocationServiceStatusChanged(LocationServiceStatusChanged event){
      status = event.isLocationServiceAvailable() ? STATUS_CONNECTING : STATUS_DISCONNECTED;
      App.getBus().postSticky(new LocationStatusChangedEvent(status));
    }


    /**
     * Passing null lets the next location update set a new anchor.
     */
    public void setLocationNotOpenOrder(Location location){
        locationNotOpenOrder = location;
    }
}
