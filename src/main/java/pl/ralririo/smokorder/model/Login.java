/*
 * Gson-mapped login response: message_ids fills messagesId, while sctoken and user_descr are
 * matched by their field names. Any field absent from the JSON stays null.
 */
package pl.ralririo.smokorder.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Login {

    @SerializedName("message_ids")
    List<Long> messagesId;

    String sctoken;

    String user_descr;

    public String getSctoken() {
        return sctoken;
    }

    public void setSctoken(String sctoken) {
        this.sctoken = sctoken;
    }

    public String getUser_descr() {
        return user_descr;
    }

    public void setUser_descr(String user_descr) {
        this.user_descr = user_descr;
    }

    public List<Long> getMessagesId() {
        return messagesId;
    }

    public void setMessagesId(List<Long> messagesId) {
        this.messagesId = messagesId;
    }
}
