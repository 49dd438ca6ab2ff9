package pl.ralririo.smokorder.DB.Dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import pl.ralririo.smokorder.model.Commune;

/**
 * Whether insertCommune replaces a row depends on the table's constraints; an id of 0 always
 * inserts a new row. Deletes match on id only. checkIfExist uses SQL equality, so a null name
 * never matches, and only the first match is returned.
 */
@Dao
public interface CommuneDao {
    /**
     * Insert a commune in the database. If the commune already exists, replace it.
     *
     * @param commune the commune to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertCommune(Commune commune);

    /**
     * Delete a commune from the database.
     *
     * @param commune to be deleted
     */
    @Delete
    void deleteComunne(Commune commune);

    /**
     * Delete communes from the database.
     *
     * @param communes to be deleted
     */
    @Delete
    void deleteComunnes(Commune... communes);

    /**
     * Get all communes from database.
     *
     * @return all communes from database.
     */
    @Query("SELECT * FROM commune ")
    List<Commune> getAllCommunes();

    /**
     * Check if commune exist in database
     *
     * @param commune the commune name to look up.
     * @return the matching commune, or null if none exists.
     */
    @Query("SELECT * FROM commune WHERE  commune = :commune LIMIT 1")
    public Commune checkIfExist(String commune);
}
