/*
 * Implements CommuneDao against the `commune` table using the RoomDatabase passed to the
 * constructor. Writes go through two adapters created once, an INSERT OR REPLACE and a DELETE by
 * id, and each write runs inside a transaction that is committed only after the adapter returns.
 * Reads acquire a RoomSQLiteQuery, walk the cursor and build one Commune per row from its id and
 * commune columns. In every read method the cursor and statement are freed in finally, whether the
 * mapping succeeds or throws.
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

import pl.ralririo.smokorder.model.Commune;

public final class CommuneDao_Impl implements CommuneDao {
  /**
   * Single database used by both adapters and by every query and transaction below.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCommune;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCommune;

  public CommuneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommune = new EntityInsertionAdapter<Commune>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 reaches SQL as NULL through nullif, so the database assigns the id; a nonzero
        // id like 12 is kept, and a conflicting row is replaced rather than causing an error.
        return "INSERT OR REPLACE INTO `commune`(`id`,`commune`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Commune value) {
        stmt.bindLong(1, value.getId());
        // A null commune name is stored as SQL NULL.
        if (value.getCommune() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCommune());
        }
      }
    };
    this.__deletionAdapterOfCommune = new EntityDeletionOrUpdateAdapter<Commune>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row to delete; the commune name on the object is not bound.
        return "DELETE FROM `commune` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Commune value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long insertCommune(final Commune commune) {
    // Without setTransactionSuccessful, which an exception skips, endTransaction in finally rolls
    // the write back.
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the row id of the inserted row.
      long _result = __insertionAdapterOfCommune.insertAndReturnId(commune);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteComunne(final Commune commune) {
    __db.beginTransaction();
    try {
      // Deleting a commune whose id is in no row changes nothing and does not throw.
      __deletionAdapterOfCommune.handle(commune);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteComunnes(final Commune... communes) {
    __db.beginTransaction();
    try {
      // All communes are removed within one transaction, so they are deleted together or, on
      // failure, not at all; an empty array has no effect.
      __deletionAdapterOfCommune.handleMultiple(communes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Commune> getAllCommunes() {
    final String _sql = "SELECT * FROM commune ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Throws IllegalArgumentException if the id column is absent from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCommune = _cursor.getColumnIndexOrThrow("commune");
      // Capacity set from the row count; with no rows the method returns an empty list, never
      // null.
      final List<Commune> _result = new ArrayList<Commune>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Commune _item;
        _item = new Commune();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCommune;
        // getString returns null for a NULL column, so a Commune may come back with a null name.
        _tmpCommune = _cursor.getString(_cursorIndexOfCommune);
        _item.setCommune(_tmpCommune);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on every exit, returning the statement to Room's pool and freeing the cursor.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Commune checkIfExist(final String commune) {
    final String _sql = "SELECT * FROM commune WHERE  commune = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the condition `commune = NULL`, which SQL never treats as true, so a null
    // argument always gives a null result.
    if (commune == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, commune);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCommune = _cursor.getColumnIndexOrThrow("commune");
      final Commune _result;
      // moveToFirst is false when nothing matches, and the method then returns null instead of an
      // empty Commune.
      if(_cursor.moveToFirst()) {
        _result = new Commune();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCommune;
        _tmpCommune = _cursor.getString(_cursorIndexOfCommune);
        _result.setCommune(_tmpCommune);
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
