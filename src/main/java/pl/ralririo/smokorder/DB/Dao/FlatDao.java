package pl.ralririo.smokorder.DB.Dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import pl.ralririo.smokorder.model.Flat;

/**
 * insertFlat replaces an existing row only when the table's constraints report a conflict, and an
 * id of 0 inserts a new one. Deletes go by id. checkIfExist returns the first equal flat or null;
 * a null argument never matches.
 */
@Dao
public interface FlatDao {
    /**
     * Insert a flat in the database. If the flat already exists, replace it.
     *
     * @param flat is the flat to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertFlat(Flat flat);

    /**
     * Delete a flat from the database.
     *
     * @param flat to be deleted
     */
    @Delete
    void deleteFlat(Flat flat);

    /**
     * Delete flats from the database.
     *
     * @param flats to be deleted
     */
    @Delete
    void deleteFlats(Flat... flats);

    /**
     * Get all flats from database.
     *
     * @return all flats from database.
     */
    @Query("SELECT * FROM flat ")
    List<Flat> getAllFlats();

    /**
     * Check if flat exist in database
     *
     * @param flat is the flats to be checked in database.
     */
    @Query("SELECT * FROM flat WHERE  flat = :flat LIMIT 1")
    public Flat checkIfExist(String flat);
}
