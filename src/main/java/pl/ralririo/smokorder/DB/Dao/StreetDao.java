/*
 * Declares street name storage: insert-or-replace returning the row id, delete by entity, a list
 * of all names, and a LIKE lookup that returns the first matching street or null.
 */
package pl.ralririo.smokorder.DB.Dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import pl.ralririo.smokorder.model.Street;

@Dao
public interface StreetDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertStreet(Street street);

    @Delete
    void deleteStreet(Street street);

    @Delete
    void deleteStreets(Street... streets);

    @Query("SELECT street FROM street ")
    List<String> getAllStreets();

    @Query("SELECT * FROM street WHERE  street LIKE :street LIMIT 1")
    Street checkIfExist(String street);
}
