/*
 * Mutable event bundling an android Context, an int maximum distance and a Location; its four
 * constructors each set a longer prefix of these three fields.
 */
package pl.ralririo.smokorder.event;

import android.content.Context;
import android.location.Location;

public class ShowAlertAboutNotRealizingOrderEvent {

    private Context context;
    private int alarmMaxDistance;
    private Location location;

    /**
     * Fields a constructor skips keep their defaults, null for context and location and 0 for
     * alarmMaxDistance; the one-argument form, for example, yields distance 0 and no location, and
     * every value can still be set later through the setters.
     */
    public ShowAlertAboutNotRealizingOrderEvent() {
    }

    public ShowAlertAboutNotRealizingOrderEvent(Context context) {
        this.context = context;
    }

    public ShowAlertAboutNotRealizingOrderEvent(Context aContext, int amaxDistance) {
        this.context = aContext;
        this.alarmMaxDistance = amaxDistance;
    }

    public ShowAlertAboutNotRealizingOrderEvent(Context aContext, int amaxDistance, Location aLocation) {
        this.context = aContext;
        this.alarmMaxDistance = amaxDistance;
        this.location = aLocation;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getAlarmMaxDistance() {
        return alarmMaxDistance;
    }

    public void setAlarmMaxDistance(int alarmMaxDistance) {
        this.alarmMaxDistance = alarmMaxDistance;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
