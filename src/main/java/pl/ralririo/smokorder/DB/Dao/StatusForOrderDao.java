/*
 * Declares Room operations on the status_order table: a single REPLACE insert that returns the row
 * id, a batch insert that skips conflicts, a REPLACE update, deletes by key, and reads of all rows
 * or of one row by id.
 */
package pl.ralririo.smokorder.DB.Dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import pl.ralririo.smokorder.Entity.StatusForOrder;

@Dao
public interface StatusForOrderDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertStatusForOrder(StatusForOrder status);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertStatusForOrders(List<StatusForOrder> statuses);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateStatusForOrder(StatusForOrder status);

    @Delete
    void deleteStatusForOrder(StatusForOrder status);

    @Delete
    void deleteStatusForOrders(StatusForOrder... statuses);

    @Query("SELECT * FROM status_order ")
    List<StatusForOrder> getAllStatusesForOrder();

    /**
     * Returns null when no status has the given id.
     */
    @Query("SELECT * FROM status_order WHERE id = :id LIMIT 1")
    StatusForOrder findStatusForOrderById(long id);
}
