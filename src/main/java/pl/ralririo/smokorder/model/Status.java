package pl.ralririo.smokorder.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * Room row of table statuses, keyed by (nr, category). Job statuses are in category 1, VAT
 * statuses in category 2.
 */
@Entity(tableName = "statuses", primaryKeys = {"nr", "category"})
public class Status {
    @ColumnInfo(name = "nr")
    long nr;

    @ColumnInfo(name = "name")
    String name;

    @ColumnInfo(name = "category")
    long category;

    @ColumnInfo(name = "action")
    long action;

    /**
     * Not a column; only kept with the copy stored in Hawk.
     */
    @Ignore
    String date;

    public long getNr() {
        return nr;
    }

    public void setNr(long nr) {
        this.nr = nr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCategory() {
        return category;
    }

    public void setCategory(long category) {
        this.category = category;
    }

    public long getAction() {
        return action;
    }

    public void setAction(long action) {
        this.action = action;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Equal when nr and category match, the table's key, so a copy read back from Hawk matches
     * the row read from the database.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Status status = (Status) o;

        if (nr != status.nr) return false;
        return category == status.category;
    }

    @Override
    public int hashCode() {
        int result = (int) (nr ^ (nr >>> 32));
        result = 31 * result + (int) (category ^ (category >>> 32));
        return result;
    }
}
