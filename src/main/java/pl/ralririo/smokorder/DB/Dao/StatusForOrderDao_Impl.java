/*
 * Implements StatusForOrderDao over the five-column status_order table, where the entity's idOrder
 * field is stored in the id column. The constructor builds four reusable statements on one
 * RoomDatabase: a REPLACE insert, an IGNORE insert, a delete by id and an update by id. Single
 * inserts use the REPLACE adapter and list inserts use the IGNORE one, so re-saving one status
 * overwrites it while a batch leaves existing rows untouched. Each write runs in its own
 * transaction, committed only when setTransactionSuccessful is reached. Both reads map every
 * column by name into new StatusForOrder objects and close the cursor before releasing the pooled
 * query.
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

import pl.ralririo.smokorder.Entity.StatusForOrder;

@SuppressWarnings("unchecked")
public final class StatusForOrderDao_Impl implements StatusForOrderDao {
  private final RoomDatabase __db;

  /**
   * Used only by insertStatusForOrder, where a conflict replaces the stored row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStatusForOrder;

  /**
   * Used only by insertStatusForOrders, where conflicting rows are skipped.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStatusForOrder_1;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStatusForOrder;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfStatusForOrder;

  public StatusForOrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStatusForOrder = new EntityInsertionAdapter<StatusForOrder>(__db) {
      @Override
      public String createQuery() {
        // idOrder goes into the id column unchanged, with no mapping of 0 to NULL, so an id of 0
        // is stored as 0.
        return "INSERT OR REPLACE INTO `status_order`(`id`,`order_status`,`action`,`category`,`name`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusForOrder value) {
        // The binding positions 1 to 5 must follow the column list in createQuery.
        stmt.bindLong(1, value.getIdOrder());
        stmt.bindLong(2, value.getOrderStatus());
        stmt.bindLong(3, value.getAction());
        stmt.bindLong(4, value.getCategory());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
      }
    };
    this.__insertionAdapterOfStatusForOrder_1 = new EntityInsertionAdapter<StatusForOrder>(__db) {
      @Override
      public String createQuery() {
        // Binds the same way as the REPLACE adapter and differs only in the conflict clause. A row
        // whose id already exists stays as stored, and the new one is dropped.
        return "INSERT OR IGNORE INTO `status_order`(`id`,`order_status`,`action`,`category`,`name`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusForOrder value) {
        stmt.bindLong(1, value.getIdOrder());
        stmt.bindLong(2, value.getOrderStatus());
        stmt.bindLong(3, value.getAction());
        stmt.bindLong(4, value.getCategory());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
      }
    };
    this.__deletionAdapterOfStatusForOrder = new EntityDeletionOrUpdateAdapter<StatusForOrder>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only, so the other fields of the passed status need not agree with the
        // stored row.
        return "DELETE FROM `status_order` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusForOrder value) {
        stmt.bindLong(1, value.getIdOrder());
      }
    };
    this.__updateAdapterOfStatusForOrder = new EntityDeletionOrUpdateAdapter<StatusForOrder>(__db) {
      @Override
      public String createQuery() {
        // id appears as both the SET value and the WHERE key with the same idOrder, so an update
        // never moves a row to another id.
        return "UPDATE OR REPLACE `status_order` SET `id` = ?,`order_status` = ?,`action` = ?,`category` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatusForOrder value) {
        stmt.bindLong(1, value.getIdOrder());
        stmt.bindLong(2, value.getOrderStatus());
        stmt.bindLong(3, value.getAction());
        stmt.bindLong(4, value.getCategory());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        // Position 6 fills the WHERE id. If no row has that id, nothing changes and no error is
        // raised.
        stmt.bindLong(6, value.getIdOrder());
      }
    };
  }

  @Override
  public long insertStatusForOrder(final StatusForOrder status) {
    __db.beginTransaction();
    try {
      // Holds the row id SQLite reports for the inserted or replacing row.
      long _result = __insertionAdapterOfStatusForOrder.insertAndReturnId(status);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertStatusForOrders(final List<StatusForOrder> statuses) {
    __db.beginTransaction();
    try {
      // One transaction covers the whole list. Rows skipped by IGNORE do not abort it, but any
      // other failure rolls back every row.
      __insertionAdapterOfStatusForOrder_1.insert(statuses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStatusForOrder(final StatusForOrder status) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfStatusForOrder.handle(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStatusForOrders(final StatusForOrder... statuses) {
    __db.beginTransaction();
    try {
      // Each status is deleted by id inside one shared transaction, and ids with no row are passed
      // over.
      __deletionAdapterOfStatusForOrder.handleMultiple(statuses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStatusForOrder(final StatusForOrder status) {
    __db.beginTransaction();
    try {
      __updateAdapterOfStatusForOrder.handle(status);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<StatusForOrder> getAllStatusesForOrder() {
    final String _sql = "SELECT * FROM status_order ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The entity's idOrder is read from the id column, mirroring how the adapters bind it.
      final int _cursorIndexOfIdOrder = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfOrderStatus = _cursor.getColumnIndexOrThrow("order_status");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // The list is presized from the row count, and an empty table returns an empty list, not
      // null.
      final List<StatusForOrder> _result = new ArrayList<StatusForOrder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StatusForOrder _item;
        _item = new StatusForOrder();
        final long _tmpIdOrder;
        _tmpIdOrder = _cursor.getLong(_cursorIndexOfIdOrder);
        _item.setIdOrder(_tmpIdOrder);
        final long _tmpOrderStatus;
        _tmpOrderStatus = _cursor.getLong(_cursorIndexOfOrderStatus);
        _item.setOrderStatus(_tmpOrderStatus);
        final long _tmpAction;
        _tmpAction = _cursor.getLong(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final long _tmpCategory;
        _tmpCategory = _cursor.getLong(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StatusForOrder findStatusForOrderById(long id) {
    final String _sql = "SELECT * FROM status_order WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The primitive id is bound directly, so there is no null branch as in the string queries.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdOrder = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfOrderStatus = _cursor.getColumnIndexOrThrow("order_status");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final StatusForOrder _result;
      // LIMIT 1 gives at most one row. With no match, _result is set to null and that is returned.
      if(_cursor.moveToFirst()) {
        _result = new StatusForOrder();
        final long _tmpIdOrder;
        _tmpIdOrder = _cursor.getLong(_cursorIndexOfIdOrder);
        _result.setIdOrder(_tmpIdOrder);
        final long _tmpOrderStatus;
        _tmpOrderStatus = _cursor.getLong(_cursorIndexOfOrderStatus);
        _result.setOrderStatus(_tmpOrderStatus);
        final long _tmpAction;
        _tmpAction = _cursor.getLong(_cursorIndexOfAction);
        _result.setAction(_tmpAction);
        final long _tmpCategory;
        _tmpCategory = _cursor.getLong(_cursorIndexOfCategory);
        _result.setCategory(_tmpCategory);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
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
