/*
 * Gson wrapper whose job key holds the Order list; null when the key is absent.
 */
package pl.ralririo.smokorder.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JobsResponse {

    @SerializedName("job")
    List<Order> job;

    public List<Order> getJob() {
        return job;
    }

    public void setJob(List<Order> job) {
        this.job = job;
    }
}
