/*
 * Immutable event holding one boolean, whether the location service is available, set only through
 * the constructor.
 */
package pl.ralririo.smokorder.event;

public class LocationServiceStatusChanged {

    public boolean isLocationServiceAvailable() {
        return isLocationServiceAvailable;
    }

    boolean isLocationServiceAvailable;

    public LocationServiceStatusChanged(boolean isLocationServiceAvailable) {
        this.isLocationServiceAvailable = isLocationServiceAvailable;
    }
}
