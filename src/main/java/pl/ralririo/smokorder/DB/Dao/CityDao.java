/*
 * Declares Room access to the city table. It covers a replacing insert returning the rowid, single
 * and batch deletes by key, a list of every stored name, and a pattern lookup returning one City
 * or null.
 */
package pl.ralririo.smokorder.DB.Dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import pl.ralririo.smokorder.model.City;

@Dao
public interface CityDao {

    @Insert(onConflict = REPLACE)
    long insertCity (City city);

    @Delete
    void deleteCity (City city);

    @Delete
    void deleteCities (City... cities);

    @Query("SELECT city FROM city ")
    List<String> getAllCities ();

    @Query("SELECT * FROM city WHERE  city LIKE  :city LIMIT 1")
    City checkIfExist (String city);
}
