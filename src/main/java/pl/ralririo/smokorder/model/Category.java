package pl.ralririo.smokorder.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One status category; its statuses carry no category of their own, callers copy nr into them.
 */
public class Category {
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
