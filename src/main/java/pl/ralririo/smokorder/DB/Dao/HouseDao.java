package pl.ralririo.smokorder.DB.Dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import pl.ralririo.smokorder.model.House;

/**
 * The replace in insertHouse depends on the table's constraints, and an id of 0 always inserts a
 * new row. Deletes match by id. checkIfExist returns the first house with an equal value, or null;
 * null input never matches.
 */
@Dao
public interface HouseDao {
    /**
     * Insert a house in the database. If the house already exists, replace it.
     *
     * @param house the house to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertHouse(House house);

    /**
     * Delete a house from the database.
     *
     * @param house to be deleted
     */
    @Delete
    void deleteHouse(House house);

    /**
     * Delete houses from the database.
     *
     * @param houses to be deleted
     */
    @Delete
    void deleteHouses(House... houses);

    /**
     * Get all houses from database.
     *
     * @return all houses from database.
     */
    @Query("SELECT * FROM house ")
    List<House> getAllHouses();

    /**
     * Check if house exist in database
     *
     * @param house is the house to be checked in database.
     */
    @Query("SELECT * FROM house WHERE  house = :house LIMIT 1")
    public House checkIfExist(String house);
}
