package pl.ralririo.smokorder.Entity;

import com.google.gson.annotations.SerializedName;

/**
 * Default address from the configuration (def_address); only the city is used, to prefill a new
 * order.
 */
public class Address {
    @SerializedName("city")
    String city;

    public String getCity() {
        return city;
    }
}
