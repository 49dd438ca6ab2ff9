/*
 * Location report marked @Expose for Gson serialization. newInstance builds it from an Android
 * Location plus an azimuth. A null location is replaced first by the location repository's last
 * known fix, and if that is also null, by an empty Location at coordinates 0,0. Date, coordinates
 * and speed are then normalised.
 */
package pl.ralririo.smokorder.model;

import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import pl.ralririo.smokorder.App;
import pl.ralririo.smokorder.util.DateUtil;
import pl.ralririo.smokorder.util.NumericUtil;

public class Position {
    @Expose
    @SerializedName("date")
    String date;

    @Expose
    @SerializedName("lat")
    double lat;

    @Expose
    @SerializedName("lon")
    double lon;

    /**
     * Boxed so that values, especially azimuth and accuracy, can be left null and serialized as
     * such.
     */
    @Expose
    @SerializedName("velocity")
    Float velocity;

    @Expose
    @SerializedName("azimuth")
    Integer azimuth;

    @Expose
    @SerializedName("accuracy")
    Float accuracy;

    /**
     * Protected, so code outside the package and its subclasses gets instances through
     * newInstance.
     */
    protected Position(String date, double lat, double lon, Float velocity, Integer azimuth, Float accuracy) {
        this.date = date;
        this.lat = lat;
        this.lon = lon;
        this.velocity = velocity;
        this.azimuth = azimuth;
        this.accuracy = accuracy;
    }

    public static Position newInstance(Location location, Integer azimuth){
        boolean isNewLocation = false;
        if (location == null){
            // isNewLocation marks this fallback so that the accuracy is later forced to -1.
            location = App.getLocationRepository().getLastKnownLocation();
            isNewLocation = true;
        }
        boolean isDefault = false;
        if (location == null){
            // An empty Location has latitude, longitude and speed of 0, so the report is placed at
            // 0,0 with speed 0.0.
            location = new Location("");
            isDefault = true;
        }
        if (!isDefault && location.hasAccuracy() && location.getAccuracy() == 0){}
        Float accurancy = null;
        // A Location without an accuracy reports 0, which passes this test. Accuracy stays null
        // only for negative values.
        if (location.getAccuracy() >= 0) accurancy = location.getAccuracy();
        // a fallback to the last known location is reported with accuracy -1
        if (isNewLocation) accurancy = -1.f;
        // The date is the moment of creation, not the time of the fix. Coordinates are rounded to
        // six decimals. Speed is turned from m/s into km/h and rounded to one decimal, so 10.0
        // becomes 36.0.
        return new Position(
                DateUtil.format(new Date()),
                NumericUtil.round(location.getLatitude(),6),
                NumericUtil.round(location.getLongitude(),6),
                NumericUtil.round(location.getSpeed()*3.6f,1),
                azimuth,accurancy);
    }

    @Override
    public String toString() {
        return "Position{" +
                "accuracy=" + accuracy +
                ", azimuth=" + azimuth +
                ", velocity=" + velocity +
                ", lon=" + lon +
                ", lat=" + lat +
                ", date='" + date + '\'' +
                '}';
    }
}
