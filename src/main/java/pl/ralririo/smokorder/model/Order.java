/*
 * Describes one job in two shapes at once: Room maps the annotated fields to table Orders, and
 * Gson maps them to JSON keys, some of which differ from the column names. The address is held
 * twice: as flat columns (city, street, house, flat, zip, province, country, full) plus
 * addressFull, and as the JSON-only address object. Changing one does not change the other. Every
 * accessor stores or returns its field as is, with no checks or conversions.
 */
package pl.ralririo.smokorder.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * Room row of table Orders and the Gson shape of a job (GET jobs, GET jobs/{id}, POST jobs).
 * addressTemp and gps come only from JSON; Room ignores them.
 */
@Entity(tableName = "Orders")
public class Order {
    /**
     * With autoGenerate, an id of 0 on insert lets Room assign a new one. -1 marks the list
     * placeholder.
     */
    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    long id;

    /**
     * Kept as text; this class neither parses it nor checks its format.
     */
    @SerializedName("date")
    @ColumnInfo(name = "date")
    String date;

    /**
     * The JSON key is name but the column is tittle; changing the column name changes the schema
     * that stored rows use.
     */
    @SerializedName("name")
    @ColumnInfo(name = "tittle")
    String name;

    /**
     * Separate from full and from the single address parts; nothing in this class derives one from
     * the others.
     */
    @SerializedName("address_full")
    @ColumnInfo(name = "address_full")
    String addressFull;

    /**
     * The server's status number.
     */
    @SerializedName("status")
    @ColumnInfo(name = "status")
    int status;

    /**
     * 0 new, 1 in progress, 2 suspended, 3 realized.
     */
    @SerializedName("order_status")
    @ColumnInfo(name = "order_status")
    int orderStatus;

    @SerializedName("description")
    @ColumnInfo(name = "description")
    String description;

    /**
     * The server's job id; 0 until the job exists on the server.
     */
    @SerializedName("job_id")
    @ColumnInfo(name = "job_id")
    long jobId;

    @SerializedName("purpose_id")
    @ColumnInfo(name = "purpose_id")
    long purposeId;

    /**
     * Boxed so it can stay null; true queues the order for POST jobs.
     */
    @SerializedName("to_send")
    @ColumnInfo(name = "toSend")
    Boolean toSend;

    @SerializedName("login")
    @ColumnInfo(name = "login")
    String login;

    /**
     * lon and lat are primitive doubles, so an absent JSON value or an unset coordinate reads as
     * 0.0, which looks the same as a real zero.
     */
    @SerializedName("lon")
    @ColumnInfo(name = "lon")
    double lon;

    @SerializedName("lat")
    @ColumnInfo(name = "lat")
    double lat;

    @SerializedName("lats")
    @ColumnInfo(name = "lats")
    double lats;

    @SerializedName("category_nr")
    @ColumnInfo(name = "category_nr")
    long categoryNr;

    /**
     * Text, like date; no format is enforced here.
     */
    @SerializedName("status_date")
    @ColumnInfo(name = "status_date")
    String statusDate;

    @SerializedName("order_nr")
    @ColumnInfo(name = "order_nr")
    int orderNr;

    @SerializedName("city")
    @ColumnInfo(name = "city")
    String city;

    @SerializedName("country")
    @ColumnInfo(name = "country")
    String country;

    /**
     * Stored as given, unlike address.getFull(), which builds text from the parts when its own
     * full is empty.
     */
    @SerializedName("full")
    @ColumnInfo(name = "full")
    String full;

    @SerializedName("street")
    @ColumnInfo(name = "street")
    String street;

    @SerializedName("zip")
    @ColumnInfo(name = "zip")
    String zip;

    @SerializedName("province")
    @ColumnInfo(name = "province")
    String province;

    @SerializedName("flat")
    @ColumnInfo(name = "flat")
    String flat;

    @SerializedName("house")
    @ColumnInfo(name = "house")
    String house;

    @SerializedName("address")
    @Ignore
    address addressTemp;

    /**
     * Also JSON-only. After a Room read it is null, and the lat and lon columns hold the
     * coordinates.
     */
    @SerializedName("gps")
    @Ignore
    gps gps;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddressFull() {
        return addressFull;
    }

    public void setAddressFull(String addressFull) {
        this.addressFull = addressFull;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is stored; nothing checks it against the status dictionary.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    /**
     * No range check: values outside 0 to 3 are stored as well.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getJobId() {
        return jobId;
    }

    /**
     * Does not touch id; the local key and the server's job id stay separate values.
     */
    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public long getPurposeId() {
        return purposeId;
    }

    public void setPurposeId(long purposeId) {
        this.purposeId = purposeId;
    }

    public Boolean getToSend() {
        return toSend;
    }

    /**
     * Null is allowed, and unboxing a null getToSend result to boolean throws
     * NullPointerException.
     */
    public void setToSend(Boolean toSend) {
        this.toSend = toSend;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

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

    public double getLats() {
        return lats;
    }

    public void setLats(double lats) {
        this.lats = lats;
    }

    public long getCategoryNr() {
        return categoryNr;
    }

    public void setCategoryNr(long categoryNr) {
        this.categoryNr = categoryNr;
    }

    public String getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(String statusDate) {
        this.statusDate = statusDate;
    }

    public int getOrderNr() {
        return orderNr;
    }

    public void setOrderNr(int orderNr) {
        this.orderNr = orderNr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public address getAddressTemp() {
        return addressTemp;
    }

    /**
     * Changes only the JSON-side object; the flat address columns keep their values.
     */
    public void setAddressTemp(address addressTemp) {
        this.addressTemp = addressTemp;
    }

    public gps getGps() {
        return gps;
    }

    /**
     * Leaves the lat and lon fields as they were; those change only through their own setters.
     */
    public void setGps(gps gps) {
        this.gps = gps;
    }
}
