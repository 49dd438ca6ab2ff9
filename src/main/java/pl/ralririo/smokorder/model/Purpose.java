package pl.ralririo.smokorder.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room row of table purpose; the id is the server's and is stored as given.
 */
@Entity(tableName = "purpose")
public class Purpose {
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "id")
    long id;

    @ColumnInfo(name = "value")
    String value;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
