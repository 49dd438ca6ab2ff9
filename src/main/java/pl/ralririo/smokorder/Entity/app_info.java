package pl.ralririo.smokorder.Entity;

import com.google.gson.annotations.SerializedName;

import pl.ralririo.smokorder.BuildConfig;

/**
 * The app_info part of the login body. Callers set a value only when it is non-empty, so the
 * defaults below stay otherwise.
 */
public class app_info {
    @SerializedName("lang")
    String lang = "pl";

    @SerializedName("os")
    String os = "ANDROID";

    @SerializedName("ver")
    String ver = BuildConfig.VERSION_NAME;

    @SerializedName("model")
    String model = "unknown";

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
