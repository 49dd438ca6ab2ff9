package pl.ralririo.smokorder.model;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;

/**
 * A job's address as sent and received under the key "address".
 */
public class address {
    @SerializedName("city")
    String city;

    @SerializedName("street")
    String street;

    @SerializedName("house")
    String house;

    @SerializedName("flat")
    String flat;

    @SerializedName("zip")
    String zip;

    @SerializedName("province")
    String province;

    @SerializedName("country")
    String country;

    @SerializedName("full")
    String full;

    public void setCity(String city) {
        this.city = city;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    /**
     * The server's full address when it gave one. Otherwise the parts are joined like a new
     * order's address, e.g. "00-001 A, B 3/7"; empty when there are no parts.
     */
    public String getFull() {
        if (!StringUtils.isEmpty(full)) {
            return full;
        }
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(zip)) {
            sb.append(zip);
        }
        if (!StringUtils.isEmpty(city)) {
            if (sb.length() > 0) sb.append(" ");
            sb.append(city);
        }
        if (!StringUtils.isEmpty(street)) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(street);
        }
        if (!StringUtils.isEmpty(house)) {
            if (sb.length() > 0) sb.append(" ");
            sb.append(house);
        }
        if (!StringUtils.isEmpty(flat)) {
            sb.append("/").append(flat);
        }
        return sb.toString();
    }
}
