/*
 * Implements CodeDao against the `code` table through the RoomDatabase handed to the constructor.
 * An insertion adapter and a deletion adapter are built once and reused, and each write method
 * wraps its adapter call in its own transaction, so a failure leaves the table unchanged. The two
 * read methods run a SELECT, copy the id and code columns of each row into new Code objects, and
 * close the cursor and release the query in a finally block.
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

import pl.ralririo.smokorder.model.Code;

public final class CodeDao_Impl implements CodeDao {
  /**
   * Shared by every method: all statements, transactions and cursors come from this one database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCode;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCode;

  public CodeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCode = new EntityInsertionAdapter<Code>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL rather than storing 0, so the database picks the
        // id; an id such as 7 is written as 7, and OR REPLACE removes any conflicting row before
        // inserting.
        return "INSERT OR REPLACE INTO `code`(`id`,`code`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Code value) {
        stmt.bindLong(1, value.getId());
        // A null code is bound as SQL NULL, because bindString is never given a null value here.
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
      }
    };
    this.__deletionAdapterOfCode = new EntityDeletionOrUpdateAdapter<Code>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so the code text of the passed object does not affect
        // which row is deleted.
        return "DELETE FROM `code` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Code value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long insertCode(final Code code) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in
    // finally rolls the insert back.
    __db.beginTransaction();
    try {
      // The returned value is the row id of the row just written.
      long _result = __insertionAdapterOfCode.insertAndReturnId(code);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCode(final Code code) {
    __db.beginTransaction();
    try {
      // A Code whose id matches no row deletes nothing and raises no error.
      __deletionAdapterOfCode.handle(code);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCodes(final Code... codes) {
    __db.beginTransaction();
    try {
      // Every code in the array is deleted in one transaction, so a failure part way undoes all of
      // them; an empty array deletes nothing.
      __deletionAdapterOfCode.handleMultiple(codes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Code> getAllCodes() {
    final String _sql = "SELECT * FROM code ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the result has no such column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<Code> _result = new ArrayList<Code>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Code _item;
        _item = new Code();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Code checkIfExist(final String code) {
    final String _sql = "SELECT * FROM code WHERE  code = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and `code = NULL` is never true in SQL, so the lookup then
    // returns null even if rows with a null code exist.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final Code _result;
      // With LIMIT 1 there is at most one row; an empty cursor makes moveToFirst false and the
      // result null.
      if(_cursor.moveToFirst()) {
        _result = new Code();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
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
