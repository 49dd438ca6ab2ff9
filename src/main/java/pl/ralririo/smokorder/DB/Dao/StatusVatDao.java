/*
 * Room DAO for the status_vat table: a REPLACE insert returning the row id, deletes matched by
 * primary key, and a query returning every row for the given login.
 */
package pl.ralririo.smokorder.DB.Dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import pl.ralririo.smokorder.Entity.StatusVat;

@Dao
public interface StatusVatDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertStatusVat(StatusVat statusVat);

    @Delete
    void deleteStatusVat(StatusVat statusVat);

    @Delete
    void deleteStatusesVat(StatusVat... statuses);

    @Query("SELECT * FROM status_vat WHERE login = :login")
    List<StatusVat> getAllStatusesToSend(String login);
}
