/*
 * Declares Room operations on the purpose table: a batch REPLACE insert, a delete and an update
 * keyed by id, a full-table wipe, and two reads that return either whole rows or only the value
 * column.
 */
package pl.ralririo.smokorder.DB.Dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import pl.ralririo.smokorder.model.Purpose;

@Dao
public interface PurposeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPurpose(List<Purpose> purposeList);

    @Delete
    void deletePurpose(Purpose purpose);

    @Delete
    void deletePurposes(Purpose... purposes);

    /**
     * With REPLACE, an update that hits a unique conflict removes the clashing row instead of
     * failing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updatePurpose(Purpose purpose);

    @Query("DELETE FROM purpose")
    public void nukeTable();

    @Query("SELECT * FROM purpose ")
    List<Purpose> getAllPurposes();

    @Query("SELECT value FROM purpose ")
    List<String> getAllPurposesValues();
}
