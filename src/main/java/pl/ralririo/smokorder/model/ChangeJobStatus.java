/*
 * Room entity and Gson payload for one job status change, stored in table change_job_status.
 * Fields with @SerializedName map to snake_case JSON keys. The rest use their field names as JSON
 * keys and, unless @ColumnInfo renames them, as column names. Location is held twice: lon and lat
 * as plain columns, and two gps fields that Room ignores but Gson still reads and writes.
 */
package pl.ralririo.smokorder.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "change_job_status")
public class ChangeJobStatus {
    @SerializedName("login")
    @ColumnInfo(name = "login")
    String login;

    /**
     * Room assigns the id on insert when the value is 0, so new rows keep the default.
     */
    @PrimaryKey(autoGenerate = true)
    long id;

    @SerializedName("order_id")
    @ColumnInfo(name = "order_id")
    long orderId;

    @SerializedName("category_nr")
    @ColumnInfo(name = "category_nr")
    long categoryNr;

    @SerializedName("job_id")
    @ColumnInfo(name = "job_id")
    long jobId;

    @SerializedName("status_nr")
    @ColumnInfo(name = "status_nr")
    long statusNr;

    @ColumnInfo(name = "date")
    String date;

    double lon;
    double lat;

    /**
     * Boxed, so the value can be null, unlike the primitive ids; mth and fuel are the same.
     */
    Long km;

    @ColumnInfo(name = "mth")
    Long mth;

    @ColumnInfo(name = "fuel")
    Long fuel;

    /**
     * Two separate fields of type gps, reached through getGps and getGpsObject; setting one leaves
     * the other unchanged.
     */
    @Ignore
    gps gps;

    @Ignore
    gps GpsObject;

    public gps getGps() {
        return gps;
    }

    public void setGps(gps gps) {
        this.gps = gps;
    }

    /**
     * Has no annotation, so Room stores it in a column named action and Gson uses the key action.
     */
    long action;

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getAction() {
        return action;
    }

    public void setAction(long action) {
        this.action = action;
    }

    public long getJobId() {
        return jobId;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStatusNr() {
        return statusNr;
    }

    public void setStatusNr(long statusNr) {
        this.statusNr = statusNr;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public gps getGpsObject() {
        return GpsObject;
    }

    public void setGpsObject(gps gpsObject) {
        GpsObject = gpsObject;
    }

    public Long getKm() {
        return km;
    }

    public void setKm(Long km) {
        this.km = km;
    }

    public Long getMth() {
        return mth;
    }

    public void setMth(Long mth) {
        this.mth = mth;
    }

    public Long getFuel() {
        return fuel;
    }

    public void setFuel(Long fuel) {
        this.fuel = fuel;
    }

    public long getCategoryNr() {
        return categoryNr;
    }

    public void setCategoryNr(long categoryNr) {
        this.categoryNr = categoryNr;
    }
}
