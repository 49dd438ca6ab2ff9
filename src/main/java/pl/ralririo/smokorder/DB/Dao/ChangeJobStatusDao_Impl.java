/*
 * Implements the change_job_status DAO on a RoomDatabase. Entity fields are bound to prepared SQL,
 * and cursor rows are mapped back into ChangeJobStatus objects. The constructor builds one insert
 * adapter and one delete adapter that the write methods reuse. Each write runs inside its own
 * transaction and is committed only if no exception escapes. The read binds the login, walks the
 * cursor and copies all thirteen columns into a new entity for each row.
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

import pl.ralririo.smokorder.model.ChangeJobStatus;

public final class ChangeJobStatusDao_Impl implements ChangeJobStatusDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the field-to-placeholder binding used by
   * insertChangeJobStatus.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChangeJobStatus;

  /**
   * Holds the delete-by-id statement used by both delete methods; only the id of the passed entity
   * is read.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChangeJobStatus;

  public ChangeJobStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChangeJobStatus = new EntityInsertionAdapter<ChangeJobStatus>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. An entity with
        // id 0 is added as a new row, while one with id 7 replaces any existing row 7 because of
        // OR REPLACE. The column order here must match the bind indexes below.
        return "INSERT OR REPLACE INTO `change_job_status`(`id`,`order_id`,`status_nr`,`date`,`km`,`mth`,`fuel`,`category_nr`,`login`,`job_id`,`lon`,`lat`,`action`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChangeJobStatus value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getOrderId());
        stmt.bindLong(3, value.getStatusNr());
        // Object-typed fields (date, km, mth, fuel, login) bind NULL when absent; primitive fields
        // are bound as numbers on every call.
        if (value.getDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDate());
        }
        if (value.getKm() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getKm());
        }
        if (value.getMth() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getMth());
        }
        if (value.getFuel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getFuel());
        }
        stmt.bindLong(8, value.getCategoryNr());
        if (value.getLogin() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLogin());
        }
        stmt.bindLong(10, value.getJobId());
        // Coordinates are stored as REAL via bindDouble.
        stmt.bindDouble(11, value.getLon());
        stmt.bindDouble(12, value.getLat());
        stmt.bindLong(13, value.getAction());
      }
    };
    this.__deletionAdapterOfChangeJobStatus = new EntityDeletionOrUpdateAdapter<ChangeJobStatus>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `change_job_status` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChangeJobStatus value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long insertChangeJobStatus(ChangeJobStatus changeJobStatus) {
    // endTransaction commits only when setTransactionSuccessful has run. If the insert throws, the
    // change is rolled back, and the finally still ends the transaction.
    __db.beginTransaction();
    try {
      // For a new entity this is the id SQLite picked, which the caller can store back on the
      // object.
      long _result = __insertionAdapterOfChangeJobStatus.insertAndReturnId(changeJobStatus);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChangeJonStatus(ChangeJobStatus changeJobStatus) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfChangeJobStatus.handle(changeJobStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChangeJobStatuses(ChangeJobStatus... changeJobStatuses) {
    __db.beginTransaction();
    try {
      // Runs the delete for each element inside this one transaction, so either all the deletions
      // commit or none do; an empty array deletes nothing.
      __deletionAdapterOfChangeJobStatus.handleMultiple(changeJobStatuses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ChangeJobStatus> getAllStatusesToSend(String login) {
    final String _sql = "SELECT * FROM change_job_status WHERE login = ?";
    // Takes a pooled statement sized for one argument; it must be released in the finally below so
    // it returns to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null login binds NULL, and login = NULL is never true in SQL, so the result is then an
    // empty list rather than the rows that have no login.
    if (login == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, login);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once by name before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("order_id");
      final int _cursorIndexOfStatusNr = _cursor.getColumnIndexOrThrow("status_nr");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfKm = _cursor.getColumnIndexOrThrow("km");
      final int _cursorIndexOfMth = _cursor.getColumnIndexOrThrow("mth");
      final int _cursorIndexOfFuel = _cursor.getColumnIndexOrThrow("fuel");
      final int _cursorIndexOfCategoryNr = _cursor.getColumnIndexOrThrow("category_nr");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("login");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      // Sized from the row count so the list does not need to grow.
      final List<ChangeJobStatus> _result = new ArrayList<ChangeJobStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChangeJobStatus _item;
        _item = new ChangeJobStatus();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpOrderId;
        _tmpOrderId = _cursor.getLong(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        final long _tmpStatusNr;
        _tmpStatusNr = _cursor.getLong(_cursorIndexOfStatusNr);
        _item.setStatusNr(_tmpStatusNr);
        final String _tmpDate;
        // getString yields null for a NULL cell, so date and login may be null on the returned
        // entity.
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final Long _tmpKm;
        // km, mth and fuel are Long, so isNull is checked first to keep a stored NULL distinct
        // from 0.
        if (_cursor.isNull(_cursorIndexOfKm)) {
          _tmpKm = null;
        } else {
          _tmpKm = _cursor.getLong(_cursorIndexOfKm);
        }
        _item.setKm(_tmpKm);
        final Long _tmpMth;
        if (_cursor.isNull(_cursorIndexOfMth)) {
          _tmpMth = null;
        } else {
          _tmpMth = _cursor.getLong(_cursorIndexOfMth);
        }
        _item.setMth(_tmpMth);
        final Long _tmpFuel;
        if (_cursor.isNull(_cursorIndexOfFuel)) {
          _tmpFuel = null;
        } else {
          _tmpFuel = _cursor.getLong(_cursorIndexOfFuel);
        }
        _item.setFuel(_tmpFuel);
        final long _tmpCategoryNr;
        _tmpCategoryNr = _cursor.getLong(_cursorIndexOfCategoryNr);
        _item.setCategoryNr(_tmpCategoryNr);
        final String _tmpLogin;
        _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
        _item.setLogin(_tmpLogin);
        final long _tmpJobId;
        _tmpJobId = _cursor.getLong(_cursorIndexOfJobId);
        _item.setJobId(_tmpJobId);
        final double _tmpLon;
        _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
        _item.setLon(_tmpLon);
        final double _tmpLat;
        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final long _tmpAction;
        _tmpAction = _cursor.getLong(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws: closes the cursor and hands the statement back to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
