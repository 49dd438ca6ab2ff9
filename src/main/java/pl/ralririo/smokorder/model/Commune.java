/*
 * Room entity for table commune, holding one text value per row. The id is generated on insert,
 * and no unique constraint is declared, so duplicates can be stored.
 */
package pl.ralririo.smokorder.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "commune")
public class Commune {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    long id;

    @ColumnInfo(name = "commune")
    String commune;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCommune() {
        return commune;
    }

    public void setCommune(String commune) {
        this.commune = commune;
    }
}
