/*
 * Implements FlatDao over the `flat` table with the RoomDatabase supplied to the constructor. Two
 * adapters made once in the constructor carry the insert and delete SQL, and each write method
 * runs its adapter in a transaction that commits only if the call completes. The read methods
 * query the table, copy the id and flat columns of each row into a new Flat, and close the cursor
 * and release the query in finally.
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

import pl.ralririo.smokorder.model.Flat;

public final class FlatDao_Impl implements FlatDao {
  /**
   * The one database that all statements, cursors and transactions here use.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFlat;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFlat;

  public FlatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFlat = new EntityInsertionAdapter<Flat>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) maps id 0 to NULL so the database picks the id; any other id, for example
        // 9, is written as is, and OR REPLACE swaps out a conflicting row.
        return "INSERT OR REPLACE INTO `flat`(`id`,`flat`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Flat value) {
        stmt.bindLong(1, value.getId());
        // A null flat value is bound as SQL NULL.
        if (value.getFlat() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFlat());
        }
      }
    };
    this.__deletionAdapterOfFlat = new EntityDeletionOrUpdateAdapter<Flat>(__db) {
      @Override
      public String createQuery() {
        // Rows are found by id only; the flat text of the object is ignored when deleting.
        return "DELETE FROM `flat` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Flat value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long insertFlat(final Flat flat) {
    // If the insert throws, setTransactionSuccessful is never reached and endTransaction rolls the
    // change back.
    __db.beginTransaction();
    try {
      // The result is the row id given to the written row.
      long _result = __insertionAdapterOfFlat.insertAndReturnId(flat);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFlat(final Flat flat) {
    __db.beginTransaction();
    try {
      // Deleting a Flat whose id is not stored has no effect and raises nothing.
      __deletionAdapterOfFlat.handle(flat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFlats(final Flat... flats) {
    __db.beginTransaction();
    try {
      // All flats go in a single transaction, so a failure keeps every row; an empty array deletes
      // nothing.
      __deletionAdapterOfFlat.handleMultiple(flats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Flat> getAllFlats() {
    final String _sql = "SELECT * FROM flat ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks the column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFlat = _cursor.getColumnIndexOrThrow("flat");
      // Sized by getCount; no rows gives an empty list, not null.
      final List<Flat> _result = new ArrayList<Flat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Flat _item;
        _item = new Flat();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFlat;
        _tmpFlat = _cursor.getString(_cursorIndexOfFlat);
        _item.setFlat(_tmpFlat);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the pooled statement even when building a Flat throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flat checkIfExist(final String flat) {
    final String _sql = "SELECT * FROM flat WHERE  flat = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL; since `flat = NULL` is never true in SQL, the method then
    // returns null.
    if (flat == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, flat);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFlat = _cursor.getColumnIndexOrThrow("flat");
      final Flat _result;
      // At most one row comes back because of LIMIT 1; an empty cursor gives a null result.
      if(_cursor.moveToFirst()) {
        _result = new Flat();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpFlat;
        _tmpFlat = _cursor.getString(_cursorIndexOfFlat);
        _result.setFlat(_tmpFlat);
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
