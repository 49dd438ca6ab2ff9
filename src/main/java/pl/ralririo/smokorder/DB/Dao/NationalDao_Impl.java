/*
 * Implements NationalDao with Room adapters and raw cursors over the `national` table, which has
 * the columns id and national. The constructor builds one insert adapter and one delete adapter on
 * the shared RoomDatabase. Each write method wraps its adapter call in a transaction that commits
 * only if setTransactionSuccessful is reached. Each read acquires a pooled RoomSQLiteQuery, copies
 * each cursor row into a new National, and closes the cursor before releasing the query.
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

import pl.ralririo.smokorder.model.National;

@SuppressWarnings("unchecked")
public final class NationalDao_Impl implements NationalDao {
  private final RoomDatabase __db;

  /**
   * Insert adapter whose statement is built once and reused by every insertNational call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNational;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNational;

  public NationalDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNational = new EntityInsertionAdapter<National>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an unsaved National with id 0 is inserted without
        // a fixed key and the database assigns one. With OR REPLACE, a non-zero id that already
        // exists overwrites that row.
        return "INSERT OR REPLACE INTO `national`(`id`,`national`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, National value) {
        stmt.bindLong(1, value.getId());
        // A null name has to go through bindNull, because bindString does not accept null.
        if (value.getNational() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNational());
        }
      }
    };
    this.__deletionAdapterOfNational = new EntityDeletionOrUpdateAdapter<National>(__db) {
      @Override
      public String createQuery() {
        // Deletes match on id alone, so only the id of the passed National matters, and an id with
        // no row deletes nothing.
        return "DELETE FROM `national` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, National value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long insertNational(final National national) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in
    // finally rolls the insert back.
    __db.beginTransaction();
    try {
      // Holds the row id SQLite reports for the written row. For a National passed with id 0, this
      // is the newly assigned key.
      long _result = __insertionAdapterOfNational.insertAndReturnId(national);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNational(final National national) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfNational.handle(national);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNationals(final National... nationals) {
    __db.beginTransaction();
    try {
      // All given nationals are deleted in one transaction, so a failure on any of them undoes the
      // whole batch.
      __deletionAdapterOfNational.handleMultiple(nationals);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<National> getAllNationals() {
    final String _sql = "SELECT * FROM national ";
    // The query takes no bound arguments. The pooled statement goes back through release in
    // finally, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop, so a missing column throws before any
      // row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNational = _cursor.getColumnIndexOrThrow("national");
      // The list is presized from the row count, and an empty table yields an empty list, never
      // null.
      final List<National> _result = new ArrayList<National>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final National _item;
        _item = new National();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNational;
        _tmpNational = _cursor.getString(_cursorIndexOfNational);
        _item.setNational(_tmpNational);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public National checkIfExist(String national) {
    final String _sql = "SELECT * FROM national WHERE  national = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and `national = NULL` is never true in SQL, so a null name
    // always returns null.
    if (national == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, national);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNational = _cursor.getColumnIndexOrThrow("national");
      final National _result;
      // LIMIT 1 leaves at most one row. When there is none, the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new National();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpNational;
        _tmpNational = _cursor.getString(_cursorIndexOfNational);
        _result.setNational(_tmpNational);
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
