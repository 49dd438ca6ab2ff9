/*
 * Implements the empty ProvinceDao and only keeps the database handle passed to its constructor.
 */
package pl.ralririo.smokorder.DB.Dao;

import androidx.room.RoomDatabase;

@SuppressWarnings("unchecked")
public final class ProvinceDao_Impl implements ProvinceDao {
  private final RoomDatabase __db;

  public ProvinceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
