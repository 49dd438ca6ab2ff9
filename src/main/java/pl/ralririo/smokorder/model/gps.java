/*
 * Gson value pair of latitude and longitude doubles; each reads 0.0 when it is absent from the
 * JSON.
 */
package pl.ralririo.smokorder.model;

import com.google.gson.annotations.SerializedName;

/**
 * A coordinate pair; the constructor takes longitude first.
 */
public class gps {
    @SerializedName("lat")
    double lat;

    @SerializedName("lon")
    double lon;

    /**
     * Both parameters are double, so swapped arguments still compile and silently mirror the
     * point.
     */
    public gps(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
