/*
 * Immutable event carrying one android Location; toString embeds the Location's own string form
 * and prints "location=null" when none was given.
 */
package pl.ralririo.smokorder.event;

import android.location.Location;

public class LocationUpdatedEvent {

    Location location;

    public Location getLocation() {
        return location;
    }

    public LocationUpdatedEvent(Location location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "LocationUpdatedEvent{" +
                "location=" + location +
                '}';
    }
}
