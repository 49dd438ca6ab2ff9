/*
 * Reads and writes the national table: list every row, insert with replace on conflict, delete
 * given entities, and look up one row by its national value.
 */
package pl.ralririo.smokorder.DB.Dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import pl.ralririo.smokorder.model.National;

@Dao
public interface NationalDao {
    @Query("SELECT * FROM national ")
    List<National> getAllNationals();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertNational(National national);

    @Delete
    void deleteNational(National national);

    @Delete
    void deleteNationals(National... nationals);

    /**
     * Returns null when no row has this national value, so a null result means the value is
     * absent.
     */
    @Query("SELECT * FROM national WHERE  national = :national LIMIT 1")
    National checkIfExist(String national);
}
