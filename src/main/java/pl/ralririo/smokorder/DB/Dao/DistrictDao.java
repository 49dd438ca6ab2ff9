package pl.ralririo.smokorder.DB.Dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import pl.ralririo.smokorder.model.District;

/**
 * getAllDistricts returns every row of the district table. insertDistrict treats
 * an id of 0 as new. checkIfExist returns the first district whose name equals the argument, or
 * null if none does; a null argument never matches.
 */
@Dao
public interface DistrictDao {
    /**
     * Insert a district in the database. If the district already exists, replace it.
     *
     * @param district is the district to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertDistrict(District district);

    /**
     * Delete a district from the database.
     *
     * @param district to be deleted
     */
    @Delete
    void deleteDistrict(District district);

    /**
     * Delete districts from the database.
     *
     * @param districts to be deleted
     */
    @Delete
    void deleteDistricts(District... districts);

    /**
     * Get all districts from database.
     *
     * @return all districts from database.
     */
    @Query("SELECT * FROM district ")
    List<District> getAllDistricts();

    /**
     * Check if district exist in database
     *
     * @param district is the districts to be checked in database.
     */
    @Query("SELECT * FROM district WHERE  district = :district LIMIT 1")
    public District checkIfExist(String district);
}
