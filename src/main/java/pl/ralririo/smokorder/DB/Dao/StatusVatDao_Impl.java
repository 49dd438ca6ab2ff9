/*
 * Stores, deletes and lists rows of the status_vat table through the RoomDatabase handed to the
 * constructor. The constructor builds one insertion adapter and one deletion adapter, each holding
 * fixed SQL and binding an entity's fields to it. Every write method runs its adapter inside a
 * transaction that is marked successful only after the statement returns, so a thrown exception
 * rolls the write back. The read binds a login filter to a pooled query, copies every cursor row
 * into a new StatusVat, and releases the cursor and the query in finally.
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

import pl.ralririo.smokorder.Entity.StatusVat;

@SuppressWarnings("unchecked")
public final class StatusVatDao_Impl implements StatusVatDao {
  /**
   * Database shared by both adapters and the query; every transaction here opens and closes on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfStatusVat;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStatusVat;

  public StatusVatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStatusVat = new EntityInsertionAdapter<StatusVat>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity whose id is still 0 is not written under
        // id 0. OR REPLACE means a row that clashes on a unique key is deleted and replaced rather
        // than failing.
        return "INSERT OR REPLACE INTO `status_vat`(`id`,`nr`,`name`,`date`,`login`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusVat value) {
        stmt.bindLong(1, value.getId());
        // Each nullable text field is bound as SQL NULL when absent, because the string binder
        // does not take a Java null.
        if (value.getNr() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNr());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDate());
        }
        if (value.getLogin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLogin());
        }
      }
    };
    this.__deletionAdapterOfStatusVat = new EntityDeletionOrUpdateAdapter<StatusVat>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so only the entity's id matters here; an id that matches
        // no row deletes nothing and raises no error.
        return "DELETE FROM `status_vat` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusVat value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long insertStatusVat(final StatusVat statusVat) {
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite reports for the inserted row.
      long _result = __insertionAdapterOfStatusVat.insertAndReturnId(statusVat);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStatusVat(final StatusVat statusVat) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfStatusVat.handle(statusVat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStatusesVat(final StatusVat... statuses) {
    __db.beginTransaction();
    try {
      // All given entities are deleted in one transaction, so an exception part way through leaves
      // every row in place; an empty array runs no statement.
      __deletionAdapterOfStatusVat.handleMultiple(statuses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<StatusVat> getAllStatusesToSend(final String userLogin) {
    final String _sql = "SELECT * FROM status_vat WHERE login = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null login the SQL compares login = NULL, which is never true, so the result is an
    // empty list and not the rows that have no login.
    if (userLogin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userLogin);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException instead of reading the wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNr = _cursor.getColumnIndexOrThrow("nr");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("login");
      final List<StatusVat> _result = new ArrayList<>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StatusVat _item;
        _item = new StatusVat();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNr;
        _tmpNr = _cursor.getString(_cursorIndexOfNr);
        _item.setNr(_tmpNr);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpLogin;
        _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
        _item.setLogin(_tmpLogin);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to its pool, and both happen even
      // when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
