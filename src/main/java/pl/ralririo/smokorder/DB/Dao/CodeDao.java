/*
 * Declares Room access to the code table. It covers a replacing insert returning the rowid, single
 * and batch deletes by key, a full listing of Code rows, and an exact-equality lookup returning
 * one Code or null.
 */
package pl.ralririo.smokorder.DB.Dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import pl.ralririo.smokorder.model.Code;

@Dao
public interface CodeDao {

    @Insert(onConflict = REPLACE)
    long insertCode (Code code);

    @Delete
    void deleteCode (Code code);

    @Delete
    void deleteCodes (Code... code);

    @Query("SELECT * FROM code ")
    List<Code> getAllCodes ();

    @Query("SELECT * FROM code WHERE  code = :code LIMIT 1")
    Code checkIfExist (String code);
}
