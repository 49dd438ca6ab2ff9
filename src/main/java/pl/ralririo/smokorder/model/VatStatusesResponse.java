package pl.ralririo.smokorder.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of GET vat/statuses; nr is the category the statuses are stored under (2).
 */
public class VatStatusesResponse {
    @SerializedName("nr")
    long nr;

    @SerializedName("status")
    List<Status> status;

    public long getNr() {
        return nr;
    }

    public List<Status> getStatus() {
        return status;
    }
}
