/*
 * Gson fills the three text fields. equals and hashCode make two results with the same content,
 * lat and lon interchangeable, for example as members of a set.
 */
package pl.ralririo.smokorder.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A dispose: HTML content with optional coordinates, given as text. Serializable because it
 * travels inside MessageResult in a Bundle.
 */
public class DisposeResult implements Serializable {
    @SerializedName("content")
    String content;

    @SerializedName("lat")
    String lat;

    @SerializedName("lon")
    String lon;

    public String getContent() {
        return content;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // DisposeResult.
        if (o == null || getClass() != o.getClass()) return false;

        DisposeResult that = (DisposeResult) o;

        // Each pair matches when both values are null or both are equal strings. Content "x" with
        // both coordinates null equals another such object.
        if (getContent() != null ? !getContent().equals(that.getContent()) : that.getContent() != null)
            return false;
        if (getLat() != null ? !getLat().equals(that.getLat()) : that.getLat() != null)
            return false;
        return getLon() != null ? getLon().equals(that.getLon()) : that.getLon() == null;
    }

    @Override
    public int hashCode() {
        // The hash is (h(content) * 31 + h(lat)) * 31 + h(lon), with 0 for a null field, so it
        // covers the same fields that equals compares.
        int result = getContent() != null ? getContent().hashCode() : 0;
        result = 31 * result + (getLat() != null ? getLat().hashCode() : 0);
        result = 31 * result + (getLon() != null ? getLon().hashCode() : 0);
        return result;
    }
}
