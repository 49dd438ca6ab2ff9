/*
 * Wrapper that maps a StatusParam to the JSON key "status" through Gson. It has an empty
 * constructor for deserialization and a one-argument constructor.
 */
package pl.ralririo.smokorder.model;

import com.google.gson.annotations.SerializedName;

public class SendStatus {
    /**
     * Stays null when built with the empty constructor or when the key is missing.
     */
    @SerializedName("status")
    private StatusParam statusParam;

    public SendStatus() {
    }

    public SendStatus(StatusParam statusParam) {
        this.statusParam = statusParam;
    }

    public StatusParam getStatusParam() {
        return statusParam;
    }

    public void setStatusParam(StatusParam statusParam) {
        this.statusParam = statusParam;
    }
}
