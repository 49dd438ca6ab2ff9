/*
 * Gson turns this object into the login request body. The constructor sets the five string fields,
 * and setApp_info attaches the nested app_info afterwards. Until that call app_info is null, and
 * by default Gson leaves null fields out of the JSON.
 */
package pl.ralririo.smokorder.Entity;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST sessions. The password and device id arrive already hashed (hex md5).
 */
public class LoginDAO {
    @SerializedName("user")
    String user;

    @SerializedName("secure_password")
    String securePassword;

    @SerializedName("secure_device_id")
    String secureDeviceId;

    @SerializedName("company")
    String company;

    @SerializedName("fcm_token")
    String fcmToken;

    @SerializedName("app_info")
    app_info app_info;

    public LoginDAO(String user, String securePassword, String secureDeviceId, String company, String fcmToken) {
        this.user = user;
        this.securePassword = securePassword;
        this.secureDeviceId = secureDeviceId;
        this.company = company;
        this.fcmToken = fcmToken;
    }

    public void setApp_info(app_info app_info) {
        this.app_info = app_info;
    }
}
