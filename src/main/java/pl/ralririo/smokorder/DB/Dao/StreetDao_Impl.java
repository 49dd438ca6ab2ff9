/*
 * Implements street storage on the RoomDatabase passed to the constructor. The constructor builds
 * an insertion adapter and a deletion adapter that bind a Street's id and name to fixed SQL, and
 * each write runs in a transaction committed only when the statement finishes. The two queries
 * read from pooled RoomSQLiteQuery objects: one returns just the name column, and the other maps
 * the first LIKE match to a Street. Both release the cursor and the query in finally.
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

import pl.ralririo.smokorder.model.Street;

@SuppressWarnings("unchecked")
public final class StreetDao_Impl implements StreetDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfStreet;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStreet;

  public StreetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStreet = new EntityInsertionAdapter<Street>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a Street that has no id yet is inserted without
        // one. OR REPLACE overwrites a row that clashes on a unique key.
        return "INSERT OR REPLACE INTO `street`(`id`,`street`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Street value) {
        stmt.bindLong(1, value.getId());
        if (value.getStreet() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStreet());
        }
      }
    };
    this.__deletionAdapterOfStreet = new EntityDeletionOrUpdateAdapter<Street>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id only; the street text is ignored.
        return "DELETE FROM `street` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Street value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long insertStreet(final Street street) {
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite reports for the inserted row.
      long _result = __insertionAdapterOfStreet.insertAndReturnId(street);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStreet(final Street street) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfStreet.handle(street);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStreets(final Street... streets) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfStreet.handleMultiple(streets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getAllStreets() {
    final String _sql = "SELECT street FROM street ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Only one column is selected, so each name is read from index 0; a NULL street comes back
        // as a null entry in the list.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Street checkIfExist(final String street) {
    // LIKE ignores case for ASCII letters and treats % and _ in the argument as wildcards, so
    // checkIfExist("main st") finds "Main St". A null argument matches no row, so the method
    // returns null.
    final String _sql = "SELECT * FROM street WHERE  street LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (street == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, street);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStreet = _cursor.getColumnIndexOrThrow("street");
      final Street _result;
      if(_cursor.moveToFirst()) {
        _result = new Street();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpStreet;
        _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
        _result.setStreet(_tmpStreet);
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
