/*
 * Stores and reads Order rows in the Orders table of a Room database, mapping each of 25 columns
 * to an Order getter when writing and to a setter when reading. The constructor builds four
 * statement adapters over one shared database handle: a replacing insert, an ignoring insert, a
 * delete by id and a full-row update by id. Each write method wraps one adapter call in a
 * transaction that commits only when that call returns normally. Each read method binds its
 * arguments into a pooled query, looks up every column index by name and copies rows into new
 * Order objects. It then closes the cursor and releases the query in a finally block; list readers
 * return every match, possibly none, and single-row readers return the first row or null.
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

import pl.ralririo.smokorder.model.Order;

/**
 * Implements OrderDao against a single RoomDatabase and keeps no per-call state beyond its
 * adapters, so every method reads or writes the database directly. The adapter fields are declared
 * without type arguments, which is why unchecked warnings are suppressed for the class.
 */
@SuppressWarnings("unchecked")
public final class OrderDao_Impl implements OrderDao {
  /**
   * Database handle used by every adapter, transaction and query in this class; all four adapters
   * are created against this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Adapter behind the single-order insert; it writes with INSERT OR REPLACE, so an incoming row
   * that collides with an existing one on a unique key replaces that row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfOrder;

  /**
   * Second insert adapter, with the same columns and binding but INSERT OR IGNORE; only the list
   * insert uses it, so a colliding row there is skipped and the stored row is kept.
   */
  private final EntityInsertionAdapter __insertionAdapterOfOrder_1;

  /**
   * Delete adapter keyed on id alone; no other field of the passed Order affects which row is
   * removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfOrder;

  /**
   * Update adapter that rewrites every column of the row whose id matches the Order's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfOrder;

  /**
   * Only describes the four statements here; no SQL runs until a DAO method is called. Each
   * adapter's SQL string and its bind method must stay in step placeholder by placeholder, so
   * adding or moving a column means changing the SQL, all three full-row bind methods and every
   * reader below.
   */
  public OrderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list fixes placeholder numbers 1 to 25 for bind below; for example, tittle is
    // placeholder 3 and is filled from getName.
    this.__insertionAdapterOfOrder = new EntityInsertionAdapter<Order>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an Order whose id was never set is inserted
        // with no explicit key. Any other id is written as given, and if that id is already
        // stored, the REPLACE clause overwrites that row.
        return "INSERT OR REPLACE INTO `Orders`(`id`,`date`,`tittle`,`address_full`,`status`,`order_status`,`description`,`job_id`,`purpose_id`,`toSend`,`login`,`lon`,`lat`,`lats`,`category_nr`,`status_date`,`order_nr`,`city`,`country`,`full`,`street`,`zip`,`province`,`flat`,`house`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders in column order. Each nullable text field goes through bindNull when
      // its getter returns null rather than being passed to bindString; numeric fields such as
      // status, the ids and the coordinates are bound directly with no null branch.
      @Override
      public void bind(SupportSQLiteStatement stmt, Order value) {
        // Placeholder 1 passes through the nullif in the SQL, so an id of 0 here means no key is
        // supplied.
        stmt.bindLong(1, value.getId());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAddressFull() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddressFull());
        }
        // status and order_status are stored as integers; order_status is the value the realized,
        // not-realized and in-progress queries below compare with 3 and 1.
        stmt.bindLong(5, value.getStatus());
        stmt.bindLong(6, value.getOrderStatus());
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        stmt.bindLong(8, value.getJobId());
        stmt.bindLong(9, value.getPurposeId());
        final Integer _tmp;
        // The nullable Boolean is stored as 1 for true, 0 for false and SQL NULL when unset. The
        // readers decode this same encoding, and getOrdersToSend matches only the 1 case.
        _tmp = value.getToSend() == null ? null : (value.getToSend() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        if (value.getLogin() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLogin());
        }
        // Longitude, latitude and lats go into placeholders 12 to 14 in the same order as lon,
        // lat, lats in the column list; swapping two of these lines would silently swap the stored
        // coordinates.
        stmt.bindDouble(12, value.getLon());
        stmt.bindDouble(13, value.getLat());
        stmt.bindDouble(14, value.getLats());
        stmt.bindLong(15, value.getCategoryNr());
        if (value.getStatusDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStatusDate());
        }
        // order_nr is the column getLastOrderForDay sorts on to find the highest number for a day.
        stmt.bindLong(17, value.getOrderNr());
        if (value.getCity() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCity());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCountry());
        }
        if (value.getFull() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFull());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getStreet());
        }
        if (value.getZip() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getZip());
        }
        if (value.getProvince() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getProvince());
        }
        if (value.getFlat() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getFlat());
        }
        if (value.getHouse() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getHouse());
        }
      }
    };
    // Same column list and binding as the replacing adapter; only the conflict clause differs, so
    // any change to one bind method must be copied to the other.
    this.__insertionAdapterOfOrder_1 = new EntityInsertionAdapter<Order>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE drops a row whose id, or any other unique key, already exists rather than
        // overwriting stored data. Ids of 0 still become NULL through nullif, so such rows carry
        // no explicit key.
        return "INSERT OR IGNORE INTO `Orders`(`id`,`date`,`tittle`,`address_full`,`status`,`order_status`,`description`,`job_id`,`purpose_id`,`toSend`,`login`,`lon`,`lat`,`lats`,`category_nr`,`status_date`,`order_nr`,`city`,`country`,`full`,`street`,`zip`,`province`,`flat`,`house`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Order value) {
        // The binding order here must match this adapter's column list exactly, as it does in the
        // replacing adapter.
        stmt.bindLong(1, value.getId());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAddressFull() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddressFull());
        }
        stmt.bindLong(5, value.getStatus());
        stmt.bindLong(6, value.getOrderStatus());
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        stmt.bindLong(8, value.getJobId());
        stmt.bindLong(9, value.getPurposeId());
        final Integer _tmp;
        // Same 1, 0 or NULL encoding of toSend as the replacing adapter, so rows inserted in a
        // batch read back identically.
        _tmp = value.getToSend() == null ? null : (value.getToSend() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        if (value.getLogin() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLogin());
        }
        // Coordinates are bound at 12 to 14 in lon, lat, lats order, matching the column list
        // above.
        stmt.bindDouble(12, value.getLon());
        stmt.bindDouble(13, value.getLat());
        stmt.bindDouble(14, value.getLats());
        stmt.bindLong(15, value.getCategoryNr());
        if (value.getStatusDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStatusDate());
        }
        stmt.bindLong(17, value.getOrderNr());
        if (value.getCity() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCity());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCountry());
        }
        if (value.getFull() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFull());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getStreet());
        }
        if (value.getZip() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getZip());
        }
        if (value.getProvince() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getProvince());
        }
        if (value.getFlat() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getFlat());
        }
        if (value.getHouse() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getHouse());
        }
      }
    };
    // Delete statement with one placeholder, filled from the Order's id.
    this.__deletionAdapterOfOrder = new EntityDeletionOrUpdateAdapter<Order>(__db) {
      @Override
      public String createQuery() {
        // If no row has the bound id, the statement deletes nothing and raises no error.
        return "DELETE FROM `Orders` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Order value) {
        // Only getId is read, so an Order that carries just the right id is enough to remove the
        // stored row.
        stmt.bindLong(1, value.getId());
      }
    };
    // Sets all 25 columns from the Order and finds the row by that same Order's id.
    this.__updateAdapterOfOrder = new EntityDeletionOrUpdateAdapter<Order>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation during the update abort the statement and surface
        // as an exception, which rolls back the transaction in updateOrder. Because id is both set
        // and matched, an Order with id 42 gives SET id = 42 ... WHERE id = 42, so an update never
        // moves a row to another key.
        return "UPDATE OR ABORT `Orders` SET `id` = ?,`date` = ?,`tittle` = ?,`address_full` = ?,`status` = ?,`order_status` = ?,`description` = ?,`job_id` = ?,`purpose_id` = ?,`toSend` = ?,`login` = ?,`lon` = ?,`lat` = ?,`lats` = ?,`category_nr` = ?,`status_date` = ?,`order_nr` = ?,`city` = ?,`country` = ?,`full` = ?,`street` = ?,`zip` = ?,`province` = ?,`flat` = ?,`house` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Order value) {
        // Placeholders 1 to 25 mirror the insert binding, but position 1 has no nullif here, so an
        // Order with id 0 targets a stored row whose id is 0.
        stmt.bindLong(1, value.getId());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAddressFull() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddressFull());
        }
        stmt.bindLong(5, value.getStatus());
        stmt.bindLong(6, value.getOrderStatus());
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        stmt.bindLong(8, value.getJobId());
        stmt.bindLong(9, value.getPurposeId());
        final Integer _tmp;
        // toSend uses the same 1, 0 or NULL encoding, so an update can also set the flag back to
        // NULL.
        _tmp = value.getToSend() == null ? null : (value.getToSend() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        if (value.getLogin() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLogin());
        }
        stmt.bindDouble(12, value.getLon());
        stmt.bindDouble(13, value.getLat());
        stmt.bindDouble(14, value.getLats());
        stmt.bindLong(15, value.getCategoryNr());
        if (value.getStatusDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStatusDate());
        }
        stmt.bindLong(17, value.getOrderNr());
        if (value.getCity() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCity());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCountry());
        }
        if (value.getFull() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFull());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getStreet());
        }
        if (value.getZip() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getZip());
        }
        if (value.getProvince() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getProvince());
        }
        if (value.getFlat() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getFlat());
        }
        if (value.getHouse() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getHouse());
        }
        // Placeholder 26 is the WHERE id; it reads the same getId as position 1, so both always
        // carry the same value.
        stmt.bindLong(26, value.getId());
      }
    };
  }

  /**
   * Inserts or replaces one order in its own transaction and returns the row id that the insert
   * reports for the written row.
   */
  @Override
  public long insertOrder(Order order) {
    // The commit happens only if the adapter call returns: setTransactionSuccessful marks success,
    // and endTransaction in finally then commits. If the call throws, the mark is never set and
    // endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfOrder.insertAndReturnId(order);
      __db.setTransactionSuccessful();
      // Returning inside try still runs finally, which commits because success was already marked.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts a batch with the ignoring adapter inside one transaction, so if any insert throws,
   * none of the batch is kept. Rows that conflict are skipped silently, and no ids are returned to
   * the caller.
   */
  @Override
  public void insertOrder(List<Order> orderList) {
    __db.beginTransaction();
    try {
      // Each element is bound and inserted in list order; a later element that collides with an
      // earlier one from the same list is ignored too.
      __insertionAdapterOfOrder_1.insert(orderList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the single row whose id equals the order's id, inside its own transaction.
   */
  @Override
  public void deleteOrder(Order order) {
    __db.beginTransaction();
    try {
      // handle binds the order's id and runs the delete; an order whose id is not stored changes
      // nothing.
      __deletionAdapterOfOrder.handle(order);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each passed order by id within one transaction, so a failure midway leaves every one
   * of them in place. Ids with no stored row are passed over without error.
   */
  @Override
  public void deleteOrders(Order... orders) {
    __db.beginTransaction();
    try {
      // The delete runs once per array element; if the same id appears twice, the second run finds
      // nothing to delete.
      __deletionAdapterOfOrder.handleMultiple(orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites all columns of the stored row with the same id. If no row has that id, nothing
   * changes and no exception is thrown, so this void method gives callers no sign of whether a row
   * was updated.
   */
  @Override
  public void updateOrder(Order order) {
    __db.beginTransaction();
    try {
      // A constraint failure thrown here skips setTransactionSuccessful, so the finally block
      // rolls the update back.
      __updateAdapterOfOrder.handle(order);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every order stored for login as fresh Order objects, sorted ascending by date text and
   * then by id; when nothing matches, the result is an empty list, never null.
   */
  @Override
  public List<Order> getAllOrders(String login) {
    // Dates are bound as strings, so the sort compares text. Rows with equal dates fall back to
    // id: ids 7 and 4 on the same date come out as 4 then 7. The table is named in lower case here
    // and as `Orders` in the writes, and SQLite matches table names regardless of case.
    final String _sql = "SELECT * FROM orders WHERE login = ? order by date asc,id asc";
    // acquire takes the SQL and its argument count of 1 and hands out a pooled query object, which
    // must be released after use, as the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null login is bound as SQL NULL, and login = NULL is never true, so a null login yields an
    // empty list rather than all rows.
    if (login == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, login);
    }
    // Returns a cursor over the matching rows; the finally block closes it whether the mapping
    // below succeeds or throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name once, before the loop. getColumnIndexOrThrow raises
      // IllegalArgumentException if the result lacks a column, for example after a schema change
      // drops one. The tittle column feeds the Order's name field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("tittle");
      final int _cursorIndexOfAddressFull = _cursor.getColumnIndexOrThrow("address_full");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfOrderStatus = _cursor.getColumnIndexOrThrow("order_status");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfPurposeId = _cursor.getColumnIndexOrThrow("purpose_id");
      final int _cursorIndexOfToSend = _cursor.getColumnIndexOrThrow("toSend");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("login");
      final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLats = _cursor.getColumnIndexOrThrow("lats");
      final int _cursorIndexOfCategoryNr = _cursor.getColumnIndexOrThrow("category_nr");
      final int _cursorIndexOfStatusDate = _cursor.getColumnIndexOrThrow("status_date");
      final int _cursorIndexOfOrderNr = _cursor.getColumnIndexOrThrow("order_nr");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfFull = _cursor.getColumnIndexOrThrow("full");
      final int _cursorIndexOfStreet = _cursor.getColumnIndexOrThrow("street");
      final int _cursorIndexOfZip = _cursor.getColumnIndexOrThrow("zip");
      final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
      final int _cursorIndexOfFlat = _cursor.getColumnIndexOrThrow("flat");
      final int _cursorIndexOfHouse = _cursor.getColumnIndexOrThrow("house");
      // The list is sized to the cursor's row count up front, so it does not grow while it fills.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      // The cursor starts before the first row, so each pass maps exactly one row, and an empty
      // cursor skips the loop entirely.
      while(_cursor.moveToNext()) {
        final Order _item;
        // A new Order is created for each row; nothing is shared between items or cached between
        // calls.
        _item = new Order();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        // Text columns return null for SQL NULL, so nullable text fields round-trip as null.
        _item.setDate(_cursor.getString(_cursorIndexOfDate));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setAddressFull(_cursor.getString(_cursorIndexOfAddressFull));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setOrderStatus(_cursor.getInt(_cursorIndexOfOrderStatus));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setJobId(_cursor.getLong(_cursorIndexOfJobId));
        _item.setPurposeId(_cursor.getLong(_cursorIndexOfPurposeId));
        final Integer _tmp;
        // toSend is decoded in two steps: SQL NULL stays null, and any other integer becomes true
        // when nonzero and false when zero, so a stored 1 gives true and a stored 0 gives false.
        if (_cursor.isNull(_cursorIndexOfToSend)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfToSend);
        }
        final Boolean _tmp_1;
        if (_tmp == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _tmp != 0;
        }
        _item.setToSend(_tmp_1);
        _item.setLogin(_cursor.getString(_cursorIndexOfLogin));
        // Coordinates are read back as doubles from the lon, lat and lats columns by name, so
        // column order in the table does not matter here.
        _item.setLon(_cursor.getDouble(_cursorIndexOfLon));
        _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
        _item.setLats(_cursor.getDouble(_cursorIndexOfLats));
        _item.setCategoryNr(_cursor.getLong(_cursorIndexOfCategoryNr));
        _item.setStatusDate(_cursor.getString(_cursorIndexOfStatusDate));
        _item.setOrderNr(_cursor.getInt(_cursorIndexOfOrderNr));
        _item.setCity(_cursor.getString(_cursorIndexOfCity));
        _item.setCountry(_cursor.getString(_cursorIndexOfCountry));
        _item.setFull(_cursor.getString(_cursorIndexOfFull));
        _item.setStreet(_cursor.getString(_cursorIndexOfStreet));
        _item.setZip(_cursor.getString(_cursorIndexOfZip));
        _item.setProvince(_cursor.getString(_cursorIndexOfProvince));
        _item.setFlat(_cursor.getString(_cursorIndexOfFlat));
        _item.setHouse(_cursor.getString(_cursorIndexOfHouse));
        _result.add(_item);
      }
      // The returned list is a new ArrayList owned by the caller; changing it does not touch the
      // database.
      return _result;
    } finally {
      // Closes the cursor, then returns the query to the pool; _statement must not be used after
      // release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the orders for login whose toSend flag is stored as 1. The query has no ORDER BY, so
   * the list comes back in no specified order.
   */
  @Override
  public List<Order> getOrdersToSend(String login) {
    // toSend = 1 leaves out both false (0) and unset (NULL) rows; only a Boolean true, which the
    // adapters store as 1, qualifies.
    final String _sql = "SELECT * FROM orders WHERE toSend  = 1 AND login = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in the other per-login queries, a null login matches no row, so the list comes back
    // empty.
    if (login == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, login);
    }
    // The cursor holds every column because the query selects *, which the by-name index lookups
    // below rely on.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("tittle");
      final int _cursorIndexOfAddressFull = _cursor.getColumnIndexOrThrow("address_full");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfOrderStatus = _cursor.getColumnIndexOrThrow("order_status");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfPurposeId = _cursor.getColumnIndexOrThrow("purpose_id");
      final int _cursorIndexOfToSend = _cursor.getColumnIndexOrThrow("toSend");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("login");
      final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLats = _cursor.getColumnIndexOrThrow("lats");
      final int _cursorIndexOfCategoryNr = _cursor.getColumnIndexOrThrow("category_nr");
      final int _cursorIndexOfStatusDate = _cursor.getColumnIndexOrThrow("status_date");
      final int _cursorIndexOfOrderNr = _cursor.getColumnIndexOrThrow("order_nr");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfFull = _cursor.getColumnIndexOrThrow("full");
      final int _cursorIndexOfStreet = _cursor.getColumnIndexOrThrow("street");
      final int _cursorIndexOfZip = _cursor.getColumnIndexOrThrow("zip");
      final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
      final int _cursorIndexOfFlat = _cursor.getColumnIndexOrThrow("flat");
      final int _cursorIndexOfHouse = _cursor.getColumnIndexOrThrow("house");
      // Each matching row is mapped field by field exactly as in getAllOrders, so any change to
      // the Order columns has to be repeated in every reader.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setDate(_cursor.getString(_cursorIndexOfDate));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setAddressFull(_cursor.getString(_cursorIndexOfAddressFull));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setOrderStatus(_cursor.getInt(_cursorIndexOfOrderStatus));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setJobId(_cursor.getLong(_cursorIndexOfJobId));
        _item.setPurposeId(_cursor.getLong(_cursorIndexOfPurposeId));
        final Integer _tmp;
        // Because the WHERE clause requires toSend = 1, every row returned here decodes to true.
        if (_cursor.isNull(_cursorIndexOfToSend)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfToSend);
        }
        final Boolean _tmp_1;
        if (_tmp == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _tmp != 0;
        }
        _item.setToSend(_tmp_1);
        _item.setLogin(_cursor.getString(_cursorIndexOfLogin));
        _item.setLon(_cursor.getDouble(_cursorIndexOfLon));
        _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
        _item.setLats(_cursor.getDouble(_cursorIndexOfLats));
        _item.setCategoryNr(_cursor.getLong(_cursorIndexOfCategoryNr));
        _item.setStatusDate(_cursor.getString(_cursorIndexOfStatusDate));
        _item.setOrderNr(_cursor.getInt(_cursorIndexOfOrderNr));
        _item.setCity(_cursor.getString(_cursorIndexOfCity));
        _item.setCountry(_cursor.getString(_cursorIndexOfCountry));
        _item.setFull(_cursor.getString(_cursorIndexOfFull));
        _item.setStreet(_cursor.getString(_cursorIndexOfStreet));
        _item.setZip(_cursor.getString(_cursorIndexOfZip));
        _item.setProvince(_cursor.getString(_cursorIndexOfProvince));
        _item.setFlat(_cursor.getString(_cursorIndexOfFlat));
        _item.setHouse(_cursor.getString(_cursorIndexOfHouse));
        _result.add(_item);
      }
      // An empty list means nothing is waiting to be sent for this login.
      return _result;
    } finally {
      // Resources are freed in the same order as the other readers: cursor first, then the pooled
      // query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the orders for login whose order_status is exactly 3, sorted the same way as
   * getAllOrders, by date text and then by id.
   */
  @Override
  public List<Order> getAllOrdersRealized(String login) {
    // Together with getAllOrdersNotRealized, this query splits a login's rows on order_status 3. A
    // NULL order_status, which the insert and update bindings here never write, would fall into
    // neither list.
    final String _sql = "SELECT * FROM orders WHERE order_status = 3 AND login = ? order by date asc,id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null login again binds NULL and returns an empty list.
    if (login == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, login);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("tittle");
      final int _cursorIndexOfAddressFull = _cursor.getColumnIndexOrThrow("address_full");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfOrderStatus = _cursor.getColumnIndexOrThrow("order_status");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfPurposeId = _cursor.getColumnIndexOrThrow("purpose_id");
      final int _cursorIndexOfToSend = _cursor.getColumnIndexOrThrow("toSend");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("login");
      final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLats = _cursor.getColumnIndexOrThrow("lats");
      final int _cursorIndexOfCategoryNr = _cursor.getColumnIndexOrThrow("category_nr");
      final int _cursorIndexOfStatusDate = _cursor.getColumnIndexOrThrow("status_date");
      final int _cursorIndexOfOrderNr = _cursor.getColumnIndexOrThrow("order_nr");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfFull = _cursor.getColumnIndexOrThrow("full");
      final int _cursorIndexOfStreet = _cursor.getColumnIndexOrThrow("street");
      final int _cursorIndexOfZip = _cursor.getColumnIndexOrThrow("zip");
      final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
      final int _cursorIndexOfFlat = _cursor.getColumnIndexOrThrow("flat");
      final int _cursorIndexOfHouse = _cursor.getColumnIndexOrThrow("house");
      // Presized with the matched row count, which may be zero.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setDate(_cursor.getString(_cursorIndexOfDate));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setAddressFull(_cursor.getString(_cursorIndexOfAddressFull));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        // order_status is read back with getInt, and for every row in this list it equals 3.
        _item.setOrderStatus(_cursor.getInt(_cursorIndexOfOrderStatus));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setJobId(_cursor.getLong(_cursorIndexOfJobId));
        _item.setPurposeId(_cursor.getLong(_cursorIndexOfPurposeId));
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfToSend)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfToSend);
        }
        final Boolean _tmp_1;
        if (_tmp == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _tmp != 0;
        }
        _item.setToSend(_tmp_1);
        _item.setLogin(_cursor.getString(_cursorIndexOfLogin));
        _item.setLon(_cursor.getDouble(_cursorIndexOfLon));
        _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
        _item.setLats(_cursor.getDouble(_cursorIndexOfLats));
        _item.setCategoryNr(_cursor.getLong(_cursorIndexOfCategoryNr));
        _item.setStatusDate(_cursor.getString(_cursorIndexOfStatusDate));
        _item.setOrderNr(_cursor.getInt(_cursorIndexOfOrderNr));
        _item.setCity(_cursor.getString(_cursorIndexOfCity));
        _item.setCountry(_cursor.getString(_cursorIndexOfCountry));
        _item.setFull(_cursor.getString(_cursorIndexOfFull));
        _item.setStreet(_cursor.getString(_cursorIndexOfStreet));
        _item.setZip(_cursor.getString(_cursorIndexOfZip));
        _item.setProvince(_cursor.getString(_cursorIndexOfProvince));
        _item.setFlat(_cursor.getString(_cursorIndexOfFlat));
        _item.setHouse(_cursor.getString(_cursorIndexOfHouse));
        _result.add(_item);
      }
      // Rows come back in date order, with id breaking ties.
      return _result;
    } finally {
      // Cleanup runs even if a column lookup above throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Complement of getAllOrdersRealized for one login: every order whose order_status is anything
   * other than 3, for example 0, 1 or 2, sorted by date text and then by id.
   */
  @Override
  public List<Order> getAllOrdersNotRealized(String login) {
    // != 3 includes status 1, so an order found by checkIfAnyOrderIsRealize for the same login
    // also appears in this list.
    final String _sql = "SELECT * FROM orders WHERE order_status != 3 AND login = ? order by date asc,id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null login binds NULL, so the list comes back empty rather than listing every login's
    // orders.
    if (login == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, login);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("tittle");
      final int _cursorIndexOfAddressFull = _cursor.getColumnIndexOrThrow("address_full");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfOrderStatus = _cursor.getColumnIndexOrThrow("order_status");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfPurposeId = _cursor.getColumnIndexOrThrow("purpose_id");
      final int _cursorIndexOfToSend = _cursor.getColumnIndexOrThrow("toSend");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("login");
      final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLats = _cursor.getColumnIndexOrThrow("lats");
      final int _cursorIndexOfCategoryNr = _cursor.getColumnIndexOrThrow("category_nr");
      final int _cursorIndexOfStatusDate = _cursor.getColumnIndexOrThrow("status_date");
      final int _cursorIndexOfOrderNr = _cursor.getColumnIndexOrThrow("order_nr");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfFull = _cursor.getColumnIndexOrThrow("full");
      final int _cursorIndexOfStreet = _cursor.getColumnIndexOrThrow("street");
      final int _cursorIndexOfZip = _cursor.getColumnIndexOrThrow("zip");
      final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
      final int _cursorIndexOfFlat = _cursor.getColumnIndexOrThrow("flat");
      final int _cursorIndexOfHouse = _cursor.getColumnIndexOrThrow("house");
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Order _item;
        _item = new Order();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setDate(_cursor.getString(_cursorIndexOfDate));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setAddressFull(_cursor.getString(_cursorIndexOfAddressFull));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        // Every row in this list has an order_status other than 3.
        _item.setOrderStatus(_cursor.getInt(_cursorIndexOfOrderStatus));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setJobId(_cursor.getLong(_cursorIndexOfJobId));
        _item.setPurposeId(_cursor.getLong(_cursorIndexOfPurposeId));
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfToSend)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfToSend);
        }
        final Boolean _tmp_1;
        if (_tmp == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _tmp != 0;
        }
        _item.setToSend(_tmp_1);
        _item.setLogin(_cursor.getString(_cursorIndexOfLogin));
        _item.setLon(_cursor.getDouble(_cursorIndexOfLon));
        _item.setLat(_cursor.getDouble(_cursorIndexOfLat));
        _item.setLats(_cursor.getDouble(_cursorIndexOfLats));
        _item.setCategoryNr(_cursor.getLong(_cursorIndexOfCategoryNr));
        _item.setStatusDate(_cursor.getString(_cursorIndexOfStatusDate));
        _item.setOrderNr(_cursor.getInt(_cursorIndexOfOrderNr));
        _item.setCity(_cursor.getString(_cursorIndexOfCity));
        _item.setCountry(_cursor.getString(_cursorIndexOfCountry));
        _item.setFull(_cursor.getString(_cursorIndexOfFull));
        _item.setStreet(_cursor.getString(_cursorIndexOfStreet));
        _item.setZip(_cursor.getString(_cursorIndexOfZip));
        _item.setProvince(_cursor.getString(_cursorIndexOfProvince));
        _item.setFlat(_cursor.getString(_cursorIndexOfFlat));
        _item.setHouse(_cursor.getString(_cursorIndexOfHouse));
        _result.add(_item);
      }
      // Each call returns a new list that is not shared with other calls.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one order by id with no login filter, so it can return a row stored under any login;
   * it returns null when the id is absent.
   */
  @Override
  public Order findOrderById(long id) {
    // LIMIT 1 caps the cursor at one row. The id is bound as a primitive long, so there is no null
    // case for the argument.
    final String _sql = "SELECT * FROM orders WHERE id = ?  LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The cursor holds zero or one row.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("tittle");
      final int _cursorIndexOfAddressFull = _cursor.getColumnIndexOrThrow("address_full");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfOrderStatus = _cursor.getColumnIndexOrThrow("order_status");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfPurposeId = _cursor.getColumnIndexOrThrow("purpose_id");
      final int _cursorIndexOfToSend = _cursor.getColumnIndexOrThrow("toSend");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("login");
      final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLats = _cursor.getColumnIndexOrThrow("lats");
      final int _cursorIndexOfCategoryNr = _cursor.getColumnIndexOrThrow("category_nr");
      final int _cursorIndexOfStatusDate = _cursor.getColumnIndexOrThrow("status_date");
      final int _cursorIndexOfOrderNr = _cursor.getColumnIndexOrThrow("order_nr");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfFull = _cursor.getColumnIndexOrThrow("full");
      final int _cursorIndexOfStreet = _cursor.getColumnIndexOrThrow("street");
      final int _cursorIndexOfZip = _cursor.getColumnIndexOrThrow("zip");
      final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
      final int _cursorIndexOfFlat = _cursor.getColumnIndexOrThrow("flat");
      final int _cursorIndexOfHouse = _cursor.getColumnIndexOrThrow("house");
      // Single-row readers call moveToFirst instead of looping; false means no row matched, and
      // the result is null.
      final Order _result;
      if(_cursor.moveToFirst()) {
        // The row is mapped with the same setters as the list readers, so the two stay consistent.
        _result = new Order();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setDate(_cursor.getString(_cursorIndexOfDate));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setAddressFull(_cursor.getString(_cursorIndexOfAddressFull));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setOrderStatus(_cursor.getInt(_cursorIndexOfOrderStatus));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.setJobId(_cursor.getLong(_cursorIndexOfJobId));
        _result.setPurposeId(_cursor.getLong(_cursorIndexOfPurposeId));
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfToSend)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfToSend);
        }
        final Boolean _tmp_1;
        if (_tmp == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _tmp != 0;
        }
        _result.setToSend(_tmp_1);
        _result.setLogin(_cursor.getString(_cursorIndexOfLogin));
        _result.setLon(_cursor.getDouble(_cursorIndexOfLon));
        _result.setLat(_cursor.getDouble(_cursorIndexOfLat));
        _result.setLats(_cursor.getDouble(_cursorIndexOfLats));
        _result.setCategoryNr(_cursor.getLong(_cursorIndexOfCategoryNr));
        _result.setStatusDate(_cursor.getString(_cursorIndexOfStatusDate));
        _result.setOrderNr(_cursor.getInt(_cursorIndexOfOrderNr));
        _result.setCity(_cursor.getString(_cursorIndexOfCity));
        _result.setCountry(_cursor.getString(_cursorIndexOfCountry));
        _result.setFull(_cursor.getString(_cursorIndexOfFull));
        _result.setStreet(_cursor.getString(_cursorIndexOfStreet));
        _result.setZip(_cursor.getString(_cursorIndexOfZip));
        _result.setProvince(_cursor.getString(_cursorIndexOfProvince));
        _result.setFlat(_cursor.getString(_cursorIndexOfFlat));
        _result.setHouse(_cursor.getString(_cursorIndexOfHouse));
      } else {
        // Callers must handle null; no exception signals a missing id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the stored order with this job_id for login, or null when there is none, so a null
   * result is the does-not-exist answer.
   */
  @Override
  public Order checkIfOrderExist(long job_id, String login) {
    // There is no ORDER BY, so if several rows share job_id and login, which one LIMIT 1 keeps is
    // not specified.
    final String _sql = "SELECT * FROM orders WHERE job_id = ? AND login = ? LIMIT 1 ";
    // Two placeholders: job_id at 1 and login at 2, bound in that order below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, job_id);
    // Index 2 is login; a null login matches nothing and forces a null result even when the job_id
    // is stored.
    _argIndex = 2;
    if (login == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, login);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("tittle");
      final int _cursorIndexOfAddressFull = _cursor.getColumnIndexOrThrow("address_full");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfOrderStatus = _cursor.getColumnIndexOrThrow("order_status");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfPurposeId = _cursor.getColumnIndexOrThrow("purpose_id");
      final int _cursorIndexOfToSend = _cursor.getColumnIndexOrThrow("toSend");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("login");
      final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLats = _cursor.getColumnIndexOrThrow("lats");
      final int _cursorIndexOfCategoryNr = _cursor.getColumnIndexOrThrow("category_nr");
      final int _cursorIndexOfStatusDate = _cursor.getColumnIndexOrThrow("status_date");
      final int _cursorIndexOfOrderNr = _cursor.getColumnIndexOrThrow("order_nr");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfFull = _cursor.getColumnIndexOrThrow("full");
      final int _cursorIndexOfStreet = _cursor.getColumnIndexOrThrow("street");
      final int _cursorIndexOfZip = _cursor.getColumnIndexOrThrow("zip");
      final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
      final int _cursorIndexOfFlat = _cursor.getColumnIndexOrThrow("flat");
      final int _cursorIndexOfHouse = _cursor.getColumnIndexOrThrow("house");
      final Order _result;
      if(_cursor.moveToFirst()) {
        _result = new Order();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setDate(_cursor.getString(_cursorIndexOfDate));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setAddressFull(_cursor.getString(_cursorIndexOfAddressFull));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setOrderStatus(_cursor.getInt(_cursorIndexOfOrderStatus));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        // job_id is read back with getLong, the same width it was bound with.
        _result.setJobId(_cursor.getLong(_cursorIndexOfJobId));
        _result.setPurposeId(_cursor.getLong(_cursorIndexOfPurposeId));
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfToSend)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfToSend);
        }
        final Boolean _tmp_1;
        if (_tmp == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _tmp != 0;
        }
        _result.setToSend(_tmp_1);
        _result.setLogin(_cursor.getString(_cursorIndexOfLogin));
        _result.setLon(_cursor.getDouble(_cursorIndexOfLon));
        _result.setLat(_cursor.getDouble(_cursorIndexOfLat));
        _result.setLats(_cursor.getDouble(_cursorIndexOfLats));
        _result.setCategoryNr(_cursor.getLong(_cursorIndexOfCategoryNr));
        _result.setStatusDate(_cursor.getString(_cursorIndexOfStatusDate));
        _result.setOrderNr(_cursor.getInt(_cursorIndexOfOrderNr));
        _result.setCity(_cursor.getString(_cursorIndexOfCity));
        _result.setCountry(_cursor.getString(_cursorIndexOfCountry));
        _result.setFull(_cursor.getString(_cursorIndexOfFull));
        _result.setStreet(_cursor.getString(_cursorIndexOfStreet));
        _result.setZip(_cursor.getString(_cursorIndexOfZip));
        _result.setProvince(_cursor.getString(_cursorIndexOfProvince));
        _result.setFlat(_cursor.getString(_cursorIndexOfFlat));
        _result.setHouse(_cursor.getString(_cursorIndexOfHouse));
      } else {
        // No match for this job_id and login pair yields null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns some order for login whose order_status is 1, or null if there is none; a non-null
   * result means at least one such order exists.
   */
  @Override
  public Order checkIfAnyOrderIsRealize(String login) {
    // Filters on status 1, not on 3 as the realized list does. Without ORDER BY, which of several
    // matching rows is returned is unspecified.
    final String _sql = "SELECT * FROM orders WHERE order_status = 1 AND login = ? LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null login cannot match, so the method returns null.
    if (login == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, login);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("tittle");
      final int _cursorIndexOfAddressFull = _cursor.getColumnIndexOrThrow("address_full");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfOrderStatus = _cursor.getColumnIndexOrThrow("order_status");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfPurposeId = _cursor.getColumnIndexOrThrow("purpose_id");
      final int _cursorIndexOfToSend = _cursor.getColumnIndexOrThrow("toSend");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("login");
      final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLats = _cursor.getColumnIndexOrThrow("lats");
      final int _cursorIndexOfCategoryNr = _cursor.getColumnIndexOrThrow("category_nr");
      final int _cursorIndexOfStatusDate = _cursor.getColumnIndexOrThrow("status_date");
      final int _cursorIndexOfOrderNr = _cursor.getColumnIndexOrThrow("order_nr");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfFull = _cursor.getColumnIndexOrThrow("full");
      final int _cursorIndexOfStreet = _cursor.getColumnIndexOrThrow("street");
      final int _cursorIndexOfZip = _cursor.getColumnIndexOrThrow("zip");
      final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
      final int _cursorIndexOfFlat = _cursor.getColumnIndexOrThrow("flat");
      final int _cursorIndexOfHouse = _cursor.getColumnIndexOrThrow("house");
      final Order _result;
      // At most one row is present because of LIMIT 1.
      if(_cursor.moveToFirst()) {
        _result = new Order();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setDate(_cursor.getString(_cursorIndexOfDate));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setAddressFull(_cursor.getString(_cursorIndexOfAddressFull));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        // For a returned row, order_status is always 1.
        _result.setOrderStatus(_cursor.getInt(_cursorIndexOfOrderStatus));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.setJobId(_cursor.getLong(_cursorIndexOfJobId));
        _result.setPurposeId(_cursor.getLong(_cursorIndexOfPurposeId));
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfToSend)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfToSend);
        }
        final Boolean _tmp_1;
        if (_tmp == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _tmp != 0;
        }
        _result.setToSend(_tmp_1);
        _result.setLogin(_cursor.getString(_cursorIndexOfLogin));
        _result.setLon(_cursor.getDouble(_cursorIndexOfLon));
        _result.setLat(_cursor.getDouble(_cursorIndexOfLat));
        _result.setLats(_cursor.getDouble(_cursorIndexOfLats));
        _result.setCategoryNr(_cursor.getLong(_cursorIndexOfCategoryNr));
        _result.setStatusDate(_cursor.getString(_cursorIndexOfStatusDate));
        _result.setOrderNr(_cursor.getInt(_cursorIndexOfOrderNr));
        _result.setCity(_cursor.getString(_cursorIndexOfCity));
        _result.setCountry(_cursor.getString(_cursorIndexOfCountry));
        _result.setFull(_cursor.getString(_cursorIndexOfFull));
        _result.setStreet(_cursor.getString(_cursorIndexOfStreet));
        _result.setZip(_cursor.getString(_cursorIndexOfZip));
        _result.setProvince(_cursor.getString(_cursorIndexOfProvince));
        _result.setFlat(_cursor.getString(_cursorIndexOfFlat));
        _result.setHouse(_cursor.getString(_cursorIndexOfHouse));
      } else {
        // Null means the login has no order with status 1.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the order for login with the highest order_nr among rows whose date text contains the
   * date argument, or null if no row matches.
   */
  @Override
  public Order getLastOrderForDay(String login, String date) {
    // '%' || ? || '%' wraps the argument in wildcards, making this a substring match: passing X
    // matches any stored date containing X anywhere. A % or _ inside the argument also acts as a
    // wildcard, and SQLite's LIKE ignores ASCII letter case by default. The descending sort with
    // LIMIT 1 keeps the top number, so rows numbered 2, 5 and 3 yield the one with 5.
    final String _sql = "SELECT * FROM orders WHERE login = ?  AND date LIKE '%' ||? || '%' order by order_nr DESC LIMIT 1";
    // Two arguments: login at 1 and date at 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (login == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, login);
    }
    // date is placeholder 2. A null date makes the concatenated pattern NULL, LIKE NULL is never
    // true, and the method returns null.
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("tittle");
      final int _cursorIndexOfAddressFull = _cursor.getColumnIndexOrThrow("address_full");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfOrderStatus = _cursor.getColumnIndexOrThrow("order_status");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfJobId = _cursor.getColumnIndexOrThrow("job_id");
      final int _cursorIndexOfPurposeId = _cursor.getColumnIndexOrThrow("purpose_id");
      final int _cursorIndexOfToSend = _cursor.getColumnIndexOrThrow("toSend");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("login");
      final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLats = _cursor.getColumnIndexOrThrow("lats");
      final int _cursorIndexOfCategoryNr = _cursor.getColumnIndexOrThrow("category_nr");
      final int _cursorIndexOfStatusDate = _cursor.getColumnIndexOrThrow("status_date");
      final int _cursorIndexOfOrderNr = _cursor.getColumnIndexOrThrow("order_nr");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfFull = _cursor.getColumnIndexOrThrow("full");
      final int _cursorIndexOfStreet = _cursor.getColumnIndexOrThrow("street");
      final int _cursorIndexOfZip = _cursor.getColumnIndexOrThrow("zip");
      final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
      final int _cursorIndexOfFlat = _cursor.getColumnIndexOrThrow("flat");
      final int _cursorIndexOfHouse = _cursor.getColumnIndexOrThrow("house");
      final Order _result;
      // The first cursor row is the one with the highest order_nr, because of the descending sort.
      if(_cursor.moveToFirst()) {
        _result = new Order();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setDate(_cursor.getString(_cursorIndexOfDate));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setAddressFull(_cursor.getString(_cursorIndexOfAddressFull));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setOrderStatus(_cursor.getInt(_cursorIndexOfOrderStatus));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.setJobId(_cursor.getLong(_cursorIndexOfJobId));
        _result.setPurposeId(_cursor.getLong(_cursorIndexOfPurposeId));
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfToSend)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfToSend);
        }
        final Boolean _tmp_1;
        if (_tmp == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _tmp != 0;
        }
        _result.setToSend(_tmp_1);
        _result.setLogin(_cursor.getString(_cursorIndexOfLogin));
        _result.setLon(_cursor.getDouble(_cursorIndexOfLon));
        _result.setLat(_cursor.getDouble(_cursorIndexOfLat));
        _result.setLats(_cursor.getDouble(_cursorIndexOfLats));
        _result.setCategoryNr(_cursor.getLong(_cursorIndexOfCategoryNr));
        _result.setStatusDate(_cursor.getString(_cursorIndexOfStatusDate));
        // order_nr of the returned row is the current maximum for the matched day; when several
        // rows tie for it, which one is returned is unspecified.
        _result.setOrderNr(_cursor.getInt(_cursorIndexOfOrderNr));
        _result.setCity(_cursor.getString(_cursorIndexOfCity));
        _result.setCountry(_cursor.getString(_cursorIndexOfCountry));
        _result.setFull(_cursor.getString(_cursorIndexOfFull));
        _result.setStreet(_cursor.getString(_cursorIndexOfStreet));
        _result.setZip(_cursor.getString(_cursorIndexOfZip));
        _result.setProvince(_cursor.getString(_cursorIndexOfProvince));
        _result.setFlat(_cursor.getString(_cursorIndexOfFlat));
        _result.setHouse(_cursor.getString(_cursorIndexOfHouse));
      } else {
        // Null also covers a day with no orders yet for this login.
        _result = null;
      }
      return _result;
    } finally {
      // Closing here frees the cursor even when a matching row was mapped and returned.
      _cursor.close();
      _statement.release();
    }
  }
}
