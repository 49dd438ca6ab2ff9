package pl.ralririo.smokorder.Entity;

import com.google.gson.annotations.SerializedName;

/**
 * Data of an FCM push. messages and jobs are id lists such as "1,3,5-8".
 */
public class MessagesAndJobs {
    @SerializedName("messages")
    String messages;

    @SerializedName("jobs")
    String jobs;

    @SerializedName("login")
    String login;

    public String getMessages() {
        return messages;
    }

    public String getJobs() {
        return jobs;
    }

    public String getLogin() {
        return login;
    }
}
