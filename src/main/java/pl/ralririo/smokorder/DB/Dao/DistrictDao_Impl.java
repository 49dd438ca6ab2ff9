/*
 * Implements DistrictDao on the `district` table through the RoomDatabase given to the
 * constructor. The constructor builds one insertion adapter and one deletion adapter, and
 * insertDistrict, deleteDistrict and deleteDistricts each call theirs inside a transaction
 * committed only when the call returns normally. getAllDistricts and checkIfExist run SELECT
 * queries, turn each row's id and district columns into a District, and free the cursor and
 * statement in finally. Deletion matches by id, and lookup matches the district column by
 * equality.
 */
package pl.ralririo.smokorder.DB.Dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import pl.ralririo.smokorder.model.District;

public final class DistrictDao_Impl implements DistrictDao {
  /**
   * Every method and both adapters work on this one database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDistrict;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDistrict;

  public DistrictDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDistrict = new EntityInsertionAdapter<District>(__db) {
      @Override
      public String createQuery() {
        // Because of nullif(?, 0), a District with id 0 is inserted with a NULL id and the
        // database chooses one; with id 3, OR REPLACE deletes any row that conflicts and writes
        // the new one.
        return "INSERT OR REPLACE INTO `district`(`id`,`district`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, District value) {
        stmt.bindLong(1, value.getId());
        // A null district name is written as SQL NULL.
        if (value.getDistrict() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDistrict());
        }
      }
    };
    this.__deletionAdapterOfDistrict = new EntityDeletionOrUpdateAdapter<District>(__db) {
      @Override
      public String createQuery() {
        // The id is the only value bound, so two District objects with the same id delete the same
        // row whatever their names.
        return "DELETE FROM `district` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, District value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long insertDistrict(final District district) {
    // An exception from the adapter skips setTransactionSuccessful, so endTransaction in finally
    // rolls back.
    __db.beginTransaction();
    try {
      // Returns the row id of the newly written row.
      long _result = __insertionAdapterOfDistrict.insertAndReturnId(district);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDistrict(final District district) {
    __db.beginTransaction();
    try {
      // A district with no matching id leaves the table unchanged without an error.
      __deletionAdapterOfDistrict.handle(district);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDistricts(final District... districts) {
    __db.beginTransaction();
    try {
      // One transaction covers the whole array: all matching rows are deleted or, if any step
      // fails, none; an empty array deletes nothing.
      __deletionAdapterOfDistrict.handleMultiple(districts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<District> getAllDistricts() {
    final String _sql = "SELECT * FROM district ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow raises IllegalArgumentException when the column is missing.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
      // Presized from getCount; an empty table returns an empty list rather than null.
      final List<District> _result = new ArrayList<District>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final District _item;
        _item = new District();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDistrict;
        // A NULL district column becomes a null String on the item.
        _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
        _item.setDistrict(_tmpDistrict);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs even if reading a row throws, so the cursor is always closed and the
      // statement returned to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public District checkIfExist(final String district) {
    final String _sql = "SELECT * FROM district WHERE  district = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as NULL, and `district = NULL` never holds in SQL, so the result is
    // then null.
    if (district == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, district);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
      final District _result;
      // LIMIT 1 caps the cursor at one row; if it is empty, moveToFirst fails and null is
      // returned.
      if(_cursor.moveToFirst()) {
        _result = new District();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDistrict;
        _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
        _result.setDistrict(_tmpDistrict);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
