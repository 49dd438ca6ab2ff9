package pl.ralririo.smokorder.Entity;

import com.google.gson.annotations.SerializedName;

/**
 * The current VAT status as the server knows it (GET vat/statuses/current), kept in Hawk "VAT".
 */
public class CurrentStatus {
    @SerializedName("nr")
    long nr;

    @SerializedName("name")
    String name;

    @SerializedName("date")
    String date;

    public long getNr() {
        return nr;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }
}
