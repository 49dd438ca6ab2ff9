/*
 * Declares the status table operations: bulk insert-or-replace, delete and update by entity,
 * delete or list by category, lookup by action within category 1, and a single lookup by nr and
 * category.
 */
package pl.ralririo.smokorder.DB.Dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import pl.ralririo.smokorder.model.Status;

@Dao
public interface StatuseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertStatus(List<Status> status);
    @Delete
    void deleteStatus(Status status);
    @Delete
    void deleteStatuses(Status... statuses);
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateStatus(Status status);
    /**
     * The nr argument is matched against the category column, as in getStatusesByNr below.
     */
    @Query("DELETE FROM statuses WHERE category =:nr ")
    void deleteStatusesByNr(final long nr);
    @Query("DELETE FROM statuses")
    void nukeTable();

    @Query("SELECT * FROM statuses WHERE category =:nr")
    List<Status> getStatusesByNr(long nr);
    @Query("SELECT * FROM statuses WHERE `action` =:action and  category = 1")
    List<Status> getStatusesByAction(long action);
    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM statuses WHERE nr =:statusNr  AND category = :categoryNr LIMIT 1")
    Status getStatusByCategoryNrAndStatusNr( int statusNr, long categoryNr);
}
