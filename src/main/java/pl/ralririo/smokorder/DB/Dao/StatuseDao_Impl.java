/*
 * Implements the status table operations against the RoomDatabase given to the constructor. Entity
 * writes go through three adapters for insert, delete and update, each binding a Status's fields
 * to fixed SQL. The two bulk deletes reuse shared prepared statements that are acquired, bound and
 * released on each call. Every write runs in its own transaction, committed only if the statement
 * completes, so an exception leaves the table unchanged. Queries bind their arguments to pooled
 * RoomSQLiteQuery objects, map each row's nr, name, category and action into a new Status, and
 * release the cursor and the query in finally.
 */
package pl.ralririo.smokorder.DB.Dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import pl.ralririo.smokorder.model.Status;

@SuppressWarnings("unchecked")
public final class StatuseDao_Impl implements StatuseDao {
  private final RoomDatabase __db;

  /**
   * Inserts rows with OR REPLACE, so a status whose key already exists overwrites the stored one
   * instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStatus;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStatus;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStatusesByNr;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public StatuseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStatus = new EntityInsertionAdapter<Status>(__db) {
      @Override
      public String createQuery() {
        // No id column is written; nr, category and action are bound as integers, and only name
        // can be NULL.
        return "INSERT OR REPLACE INTO `statuses`(`nr`,`name`,`category`,`action`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Status value) {
        stmt.bindLong(1, value.getNr());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getCategory());
        stmt.bindLong(4, value.getAction());
      }
    };
    this.__deletionAdapterOfStatus = new EntityDeletionOrUpdateAdapter<Status>(__db) {
      @Override
      public String createQuery() {
        // A row is identified by the pair of nr and category, so a status is deleted only when
        // both match. Example: deleting nr 3 in category 1 leaves nr 3 in category 2 in place.
        return "DELETE FROM `statuses` WHERE `nr` = ? AND `category` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Status value) {
        stmt.bindLong(1, value.getNr());
        stmt.bindLong(2, value.getCategory());
      }
    };
    this.__updateAdapterOfStatus = new EntityDeletionOrUpdateAdapter<Status>(__db) {
      @Override
      public String createQuery() {
        // Parameters 5 and 6 repeat nr and category from the same entity, so the key columns are
        // rewritten with the values they already hold and in effect only name and action change; a
        // status whose key pair is not stored updates nothing.
        return "UPDATE OR REPLACE `statuses` SET `nr` = ?,`name` = ?,`category` = ?,`action` = ? WHERE `nr` = ? AND `category` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Status value) {
        stmt.bindLong(1, value.getNr());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getCategory());
        stmt.bindLong(4, value.getAction());
        stmt.bindLong(5, value.getNr());
        stmt.bindLong(6, value.getCategory());
      }
    };
    // Compiled once and reused across calls; acquire hands out the statement and release must
    // return it, which is why release sits in finally.
    this.__preparedStmtOfDeleteStatusesByNr = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM statuses WHERE category =? ";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM statuses";
        return _query;
      }
    };
  }

  @Override
  public void insertStatus(final List<Status> status) {
    __db.beginTransaction();
    try {
      // Every list element is inserted under one transaction, so a failure part way through also
      // undoes the rows inserted before it; an empty list changes nothing.
      __insertionAdapterOfStatus.insert(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStatus(final Status status) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfStatus.handle(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStatuses(final Status... statuses) {
    __db.beginTransaction();
    try {
      // Each status is deleted by its nr and category pair, all within this one transaction.
      __deletionAdapterOfStatus.handleMultiple(statuses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStatus(final Status status) {
    __db.beginTransaction();
    try {
      __updateAdapterOfStatus.handle(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStatusesByNr(final long nr) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStatusesByNr.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, nr);
      // Deletes every status in category nr; executeUpdateDelete gives the number of rows removed,
      // but that count is not passed on.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, and it is in finally, so the shared statement is
      // returned even if the delete threw.
      __preparedStmtOfDeleteStatusesByNr.release(_stmt);
    }
  }

  @Override
  public void nukeTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      // No arguments to bind; all rows are removed in a single statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public List<Status> getStatusesByNr(final long nr) {
    final String _sql = "SELECT * FROM statuses WHERE category =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nr);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved by name once per query, and getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks one.
      final int _cursorIndexOfNr = _cursor.getColumnIndexOrThrow("nr");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      // Capacity is set to the row count, so the list does not have to grow while rows are copied.
      final List<Status> _result = new ArrayList<Status>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Status _item;
        _item = new Status();
        final long _tmpNr;
        _tmpNr = _cursor.getLong(_cursorIndexOfNr);
        _item.setNr(_tmpNr);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpCategory;
        _tmpCategory = _cursor.getLong(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final long _tmpAction;
        _tmpAction = _cursor.getLong(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Status> getStatusesByAction(final long action) {
    // Category is fixed at 1 in the SQL, so only category 1 statuses with the given action are
    // returned.
    final String _sql = "SELECT * FROM statuses WHERE `action` =? and  category = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, action);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNr = _cursor.getColumnIndexOrThrow("nr");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final List<Status> _result = new ArrayList<Status>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Status _item;
        _item = new Status();
        final long _tmpNr;
        _tmpNr = _cursor.getLong(_cursorIndexOfNr);
        _item.setNr(_tmpNr);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final long _tmpCategory;
        _tmpCategory = _cursor.getLong(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final long _tmpAction;
        _tmpAction = _cursor.getLong(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Status getStatusByCategoryNrAndStatusNr(final int statusNr, final long categoryNr) {
    final String _sql = "SELECT * FROM statuses WHERE nr =?  AND category = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // statusNr fills the first placeholder (nr) and categoryNr the second (category); the int
    // statusNr is widened to long for binding.
    _statement.bindLong(_argIndex, statusNr);
    _argIndex = 2;
    _statement.bindLong(_argIndex, categoryNr);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNr = _cursor.getColumnIndexOrThrow("nr");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final Status _result;
      // LIMIT 1 yields at most one row; when moveToFirst finds none the method returns null, so
      // callers must handle a missing status.
      if(_cursor.moveToFirst()) {
        _result = new Status();
        final long _tmpNr;
        _tmpNr = _cursor.getLong(_cursorIndexOfNr);
        _result.setNr(_tmpNr);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final long _tmpCategory;
        _tmpCategory = _cursor.getLong(_cursorIndexOfCategory);
        _result.setCategory(_tmpCategory);
        final long _tmpAction;
        _tmpAction = _cursor.getLong(_cursorIndexOfAction);
        _result.setAction(_tmpAction);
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
