/*
 * Room and Gson share this one class. Each field has the same name as its column and its JSON key,
 * so a row loaded from status_vat is sent exactly as stored, including its local id and login.
 */
package pl.ralririo.smokorder.Entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * Room row of table status_vat: a confirmed VAT status queued for POST vat/statuses, which sends
 * the whole object.
 */
@Entity(tableName = "status_vat")
public class StatusVat {
    /**
     * With autoGenerate, an id of 0 on insert makes Room pick a new one; a nonzero id addresses or
     * replaces an existing row.
     */
    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    long id;

    /**
     * The status number as text, e.g. "3".
     */
    @SerializedName("nr")
    @ColumnInfo(name = "nr")
    String nr;

    @SerializedName("name")
    @ColumnInfo(name = "name")
    String name;

    @SerializedName("date")
    @ColumnInfo(name = "date")
    String date;

    @SerializedName("login")
    @ColumnInfo(name = "login")
    String login;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
