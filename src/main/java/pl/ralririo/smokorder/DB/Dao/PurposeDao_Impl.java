/*
 * Implements PurposeDao over the purpose table, whose rows hold an id and a string value. The
 * constructor builds four reusable statements on one RoomDatabase: a REPLACE insert, a delete by
 * id, an update by id and a delete of every row. Each write method runs its statement in a
 * transaction that commits only when setTransactionSuccessful is reached and rolls back otherwise.
 * The two reads copy cursor rows into a list and free the cursor and the pooled query in finally.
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

import pl.ralririo.smokorder.model.Purpose;

@SuppressWarnings("unchecked")
public final class PurposeDao_Impl implements PurposeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPurpose;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPurpose;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPurpose;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public PurposeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPurpose = new EntityInsertionAdapter<Purpose>(__db) {
      @Override
      public String createQuery() {
        // The id is bound as given, with no mapping of 0 to NULL, so a Purpose with id 0 is stored
        // under id 0, and a repeated id replaces the earlier row.
        return "INSERT OR REPLACE INTO `purpose`(`id`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Purpose value) {
        stmt.bindLong(1, value.getId());
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
      }
    };
    this.__deletionAdapterOfPurpose = new EntityDeletionOrUpdateAdapter<Purpose>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `purpose` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Purpose value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfPurpose = new EntityDeletionOrUpdateAdapter<Purpose>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, once as the new value and once in WHERE, so the key itself never
        // changes. OR REPLACE removes any other row that the new values would clash with under a
        // unique constraint.
        return "UPDATE OR REPLACE `purpose` SET `id` = ?,`value` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Purpose value) {
        stmt.bindLong(1, value.getId());
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
        // Parameter 3 fills the WHERE clause, so a Purpose whose id has no row updates nothing.
        stmt.bindLong(3, value.getId());
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM purpose";
        return _query;
      }
    };
  }

  @Override
  public void insertPurpose(final List<Purpose> purposeList) {
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so one failing row rolls back all of them.
      __insertionAdapterOfPurpose.insert(purposeList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePurpose(final Purpose purpose) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPurpose.handle(purpose);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePurposes(final Purpose... purposes) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPurpose.handleMultiple(purposes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePurpose(final Purpose purpose) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPurpose.handle(purpose);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    // The shared statement is taken before the transaction and handed back in finally after it
    // ends, so it is released even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public List<Purpose> getAllPurposes() {
    final String _sql = "SELECT * FROM purpose ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // The list is presized from the row count, and an empty table gives an empty list.
      final List<Purpose> _result = new ArrayList<Purpose>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Purpose _item;
        _item = new Purpose();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllPurposesValues() {
    final String _sql = "SELECT value FROM purpose ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Index 0 is the value column, the only one selected. Each row adds exactly one entry, so
        // the list size equals the row count.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
