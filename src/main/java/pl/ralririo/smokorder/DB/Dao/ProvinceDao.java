/*
 * Room DAO contract with no methods, offering no database operations.
 */
package pl.ralririo.smokorder.DB.Dao;

import androidx.room.Dao;

@Dao
public interface ProvinceDao {
}
