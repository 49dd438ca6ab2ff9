/*
 * Implements HouseDao on the `house` table using the RoomDatabase passed to the constructor. An
 * insertion adapter and a deletion adapter are built once, and insertHouse, deleteHouse and
 * deleteHouses each call theirs inside a transaction that rolls back if the call throws.
 * getAllHouses and checkIfExist query the table and build a House from the id and house columns of
 * each row. The cursor and the query are freed in finally after every read.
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

import pl.ralririo.smokorder.model.House;

public final class HouseDao_Impl implements HouseDao {
  /**
   * All adapters, queries and transactions share this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfHouse;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHouse;

  public HouseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHouse = new EntityInsertionAdapter<House>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) passes an id of 0 as NULL so the database assigns it; an id like 4 is kept,
        // and OR REPLACE replaces any row it conflicts with.
        return "INSERT OR REPLACE INTO `house`(`id`,`house`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, House value) {
        stmt.bindLong(1, value.getId());
        // A null house value becomes SQL NULL.
        if (value.getHouse() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHouse());
        }
      }
    };
    this.__deletionAdapterOfHouse = new EntityDeletionOrUpdateAdapter<House>(__db) {
      @Override
      public String createQuery() {
        // Deletion binds only the id, so the house text on the object does not matter.
        return "DELETE FROM `house` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, House value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long insertHouse(final House house) {
    // If insertAndReturnId throws, the transaction is never marked successful and endTransaction
    // rolls it back.
    __db.beginTransaction();
    try {
      // Returns the row id of the written row.
      long _result = __insertionAdapterOfHouse.insertAndReturnId(house);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHouse(final House house) {
    __db.beginTransaction();
    try {
      // A House whose id matches no row deletes nothing and does not throw.
      __deletionAdapterOfHouse.handle(house);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHouses(final House... houses) {
    __db.beginTransaction();
    try {
      // Every house in the array is deleted in one transaction, all or none; an empty array
      // changes nothing.
      __deletionAdapterOfHouse.handleMultiple(houses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<House> getAllHouses() {
    final String _sql = "SELECT * FROM house ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow raises IllegalArgumentException if the column is missing.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHouse = _cursor.getColumnIndexOrThrow("house");
      // Presized from the row count; an empty table yields an empty list, never null.
      final List<House> _result = new ArrayList<House>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final House _item;
        _item = new House();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpHouse;
        // A NULL house column is set on the item as null.
        _tmpHouse = _cursor.getString(_cursorIndexOfHouse);
        _item.setHouse(_tmpHouse);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Frees the cursor and returns the statement to Room's pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public House checkIfExist(final String house) {
    final String _sql = "SELECT * FROM house WHERE  house = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL turns the test into `house = NULL`, which SQL never treats as true, so a null
    // argument always returns null.
    if (house == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, house);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHouse = _cursor.getColumnIndexOrThrow("house");
      final House _result;
      // With LIMIT 1 the cursor holds at most one row; if it has none, moveToFirst fails and null
      // is returned.
      if(_cursor.moveToFirst()) {
        _result = new House();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpHouse;
        _tmpHouse = _cursor.getString(_cursorIndexOfHouse);
        _result.setHouse(_tmpHouse);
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
