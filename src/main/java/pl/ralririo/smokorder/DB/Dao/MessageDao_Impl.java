/*
 * Implements MessageDao over a RoomDatabase with prepared SQL on the messages table. The
 * constructor builds three statement adapters once: insert-or-replace, delete by idMessage, and
 * update-or-replace by idMessage. Each write method runs its adapter inside its own transaction
 * and commits only if the adapter returns normally. Each read method binds its arguments into a
 * pooled RoomSQLiteQuery, runs it, and maps each cursor row field by field into a new
 * MessageResult. It then closes the cursor and releases the query in a finally block. The
 * placeholder positions in the bind methods must stay aligned with the column lists in the SQL
 * strings.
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

import pl.ralririo.smokorder.model.MessageResult;

/**
 * Its only state is the database and the three adapters. All are final and set in the constructor,
 * so every write call shares the same adapters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  // Database that every statement runs against and whose transactions bracket each write. It is
  // passed in by the caller and never replaced.
  private final RoomDatabase __db;

  // Writes whole MessageResult rows with INSERT OR REPLACE. Both insertMessage overloads use it.
  private final EntityInsertionAdapter __insertionAdapterOfMessageResult;

  // Deletes rows by idMessage alone. deleteMessage and deleteMessages use it.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMessageResult;

  // Rewrites every column of the row whose idMessage matches. updateMessage uses it.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMessageResult;

  // Builds all three adapters against the given database before any method can run. In each
  // adapter, createQuery supplies the SQL and bind fills its placeholders from one MessageResult.
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageResult = new EntityInsertionAdapter<MessageResult>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an idMessage of 0 into NULL, so an entity whose idMessage is still 0
        // gets its key chosen by SQLite instead of landing on key 0. Any other idMessage is
        // written as given and, under OR REPLACE, overwrites the row that already has it.
        return "INSERT OR REPLACE INTO `messages`(`idMessage`,`id`,`date`,`content`,`lat`,`lon`,`open`,`photo_path`,`sended`,`sound`,`opened`,`send_opened`,`date_ack`,`login`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageResult value) {
        // Placeholders are numbered from 1 in the order of the column list above, so position 1 is
        // idMessage and 14 is login. Adding or reordering a column means changing both the SQL and
        // every index here.
        stmt.bindLong(1, value.getIdMessage());
        stmt.bindLong(2, value.getId());
        // A nullable text field is bound as SQL NULL when absent, because bindString does not
        // accept null. The same pattern repeats for content, lat, lon, photo_path, date_ack and
        // login.
        if (value.getDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDate());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getLat() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLat());
        }
        if (value.getLon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLon());
        }
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false. The readers turn any nonzero value
        // back into true, so the round trip keeps the value.
        _tmp = value.isOpen() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getPhotoPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhotoPath());
        }
        final int _tmp_1;
        _tmp_1 = value.getSended() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isSound() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        // opened and send_opened are bound as their own numbers, not mapped to 1/0, so a value
        // such as 2 is stored as 2. The queries that test these columns against 0 see exactly what
        // was stored.
        stmt.bindLong(11, value.getOpened());
        stmt.bindLong(12, value.getSendOpened());
        if (value.getDateAck() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDateAck());
        }
        if (value.getLogin() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLogin());
        }
      }
    };
    // Only idMessage is bound, so the delete removes whatever row has that key even if the
    // object's other fields differ from it. An object whose idMessage matches no row deletes
    // nothing.
    this.__deletionAdapterOfMessageResult = new EntityDeletionOrUpdateAdapter<MessageResult>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `messages` WHERE `idMessage` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageResult value) {
        stmt.bindLong(1, value.getIdMessage());
      }
    };
    // Binds fifteen placeholders: fourteen SET values in the same order as the insert, then
    // idMessage again for the WHERE clause.
    this.__updateAdapterOfMessageResult = new EntityDeletionOrUpdateAdapter<MessageResult>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a unique-constraint clash during the update deletes the other
        // conflicting row instead of failing the statement.
        return "UPDATE OR REPLACE `messages` SET `idMessage` = ?,`id` = ?,`date` = ?,`content` = ?,`lat` = ?,`lon` = ?,`open` = ?,`photo_path` = ?,`sended` = ?,`sound` = ?,`opened` = ?,`send_opened` = ?,`date_ack` = ?,`login` = ? WHERE `idMessage` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageResult value) {
        stmt.bindLong(1, value.getIdMessage());
        stmt.bindLong(2, value.getId());
        if (value.getDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDate());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getLat() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLat());
        }
        if (value.getLon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLon());
        }
        final int _tmp;
        _tmp = value.isOpen() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getPhotoPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhotoPath());
        }
        final int _tmp_1;
        _tmp_1 = value.getSended() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isSound() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        stmt.bindLong(11, value.getOpened());
        stmt.bindLong(12, value.getSendOpened());
        if (value.getDateAck() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDateAck());
        }
        if (value.getLogin() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLogin());
        }
        // The WHERE key is the same idMessage bound at position 1, so the update never moves a row
        // to a different key. It only rewrites the row already holding it.
        stmt.bindLong(15, value.getIdMessage());
      }
    };
  }

  @Override
  public long insertMessage(MessageResult messageResult) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the transaction back. Every write below follows the same begin, mark, end
    // sequence.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMessageResult.insertAndReturnId(messageResult);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMessage(List<MessageResult> messageResults) {
    __db.beginTransaction();
    try {
      // All rows go in under one transaction, so a failure on any element rolls back the elements
      // inserted before it. An empty list inserts nothing and returns normally.
      __insertionAdapterOfMessageResult.insert(messageResults);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessage(MessageResult messageResult) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which this method discards.
      __deletionAdapterOfMessageResult.handle(messageResult);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessages(MessageResult... messageResults) {
    __db.beginTransaction();
    try {
      // Each array element is deleted by its idMessage in turn within the single transaction. A
      // call with no arguments deletes nothing.
      __deletionAdapterOfMessageResult.handleMultiple(messageResults);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateMessage(MessageResult messageResult) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // _total starts at 0 and takes the row count from handle. It is 0 when no row has the
      // entity's idMessage, otherwise the number of rows rewritten, so a caller can tell a missed
      // update from one that happened.
      _total += __updateAdapterOfMessageResult.handle(messageResult);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MessageResult> getAllMessage(String login) {
    final String _sql = "SELECT * FROM messages WHERE login = ?";
    // Takes a pooled query object sized for one argument. It must go back to the pool through
    // release, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null login is bound as NULL, and login = NULL is never true in SQL. The result is then an
    // empty list rather than an error.
    if (login == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, login);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks any of these names.
      final int _cursorIndexOfIdMessage = _cursor.getColumnIndexOrThrow("idMessage");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
      final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
      final int _cursorIndexOfPhotoPath = _cursor.getColumnIndexOrThrow("photo_path");
      final int _cursorIndexOfSended = _cursor.getColumnIndexOrThrow("sended");
      final int _cursorIndexOfSound = _cursor.getColumnIndexOrThrow("sound");
      final int _cursorIndexOfOpened = _cursor.getColumnIndexOrThrow("opened");
      final int _cursorIndexOfSendOpened = _cursor.getColumnIndexOrThrow("send_opened");
      final int _cursorIndexOfDateAck = _cursor.getColumnIndexOrThrow("date_ack");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("login");
      // Capacity is set from the row count so the list does not grow while filling. An empty
      // cursor yields an empty, non-null list.
      final List<MessageResult> _result = new ArrayList<MessageResult>(_cursor.getCount());
      // Each pass builds a fresh MessageResult and sets all fourteen fields from the current row,
      // so no object is shared between list entries.
      while(_cursor.moveToNext()) {
        final MessageResult _item;
        _item = new MessageResult();
        final long _tmpIdMessage;
        _tmpIdMessage = _cursor.getLong(_cursorIndexOfIdMessage);
        _item.setIdMessage(_tmpIdMessage);
        final Long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final String _tmpLon;
        _tmpLon = _cursor.getString(_cursorIndexOfLon);
        _item.setLon(_tmpLon);
        final boolean _tmpOpen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOpen);
        // Any nonzero stored value reads as true, so both 1 and 2 give true and only 0 gives
        // false.
        _tmpOpen = _tmp != 0;
        _item.setOpen(_tmpOpen);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _item.setPhotoPath(_tmpPhotoPath);
        final boolean _tmpSended;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSended);
        _tmpSended = _tmp_1 != 0;
        _item.setSended(_tmpSended);
        final boolean _tmpSound;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSound);
        _tmpSound = _tmp_2 != 0;
        _item.setSound(_tmpSound);
        final int _tmpOpened;
        _tmpOpened = _cursor.getInt(_cursorIndexOfOpened);
        _item.setOpened(_tmpOpened);
        final Integer _tmpSendOpened;
          _tmpSendOpened = _cursor.getInt(_cursorIndexOfSendOpened);

        _item.setSendOpened(_tmpSendOpened);


        final String _tmpDateAck;
        _tmpDateAck = _cursor.getString(_cursorIndexOfDateAck);
        _item.setDateAck(_tmpDateAck);
        final String _tmpLogin;
        _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
        _item.setLogin(_tmpLogin);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even when mapping throws, so neither the
      // cursor nor the pooled query is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageResult> getAllMessageConfirmToSend(String login) {
    final String _sql = "SELECT * FROM messages WHERE send_opened = 0 AND login = ? AND date_ack is not null";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (login == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, login);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdMessage = _cursor.getColumnIndexOrThrow("idMessage");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
      final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
      final int _cursorIndexOfPhotoPath = _cursor.getColumnIndexOrThrow("photo_path");
      final int _cursorIndexOfSended = _cursor.getColumnIndexOrThrow("sended");
      final int _cursorIndexOfSound = _cursor.getColumnIndexOrThrow("sound");
      final int _cursorIndexOfOpened = _cursor.getColumnIndexOrThrow("opened");
      final int _cursorIndexOfSendOpened = _cursor.getColumnIndexOrThrow("send_opened");
      final int _cursorIndexOfDateAck = _cursor.getColumnIndexOrThrow("date_ack");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("login");
      final List<MessageResult> _result = new ArrayList<MessageResult>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageResult _item;
        _item = new MessageResult();
        final long _tmpIdMessage;
        _tmpIdMessage = _cursor.getLong(_cursorIndexOfIdMessage);
        _item.setIdMessage(_tmpIdMessage);
        final Long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final String _tmpLon;
        _tmpLon = _cursor.getString(_cursorIndexOfLon);
        _item.setLon(_tmpLon);
        final boolean _tmpOpen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOpen);
        _tmpOpen = _tmp != 0;
        _item.setOpen(_tmpOpen);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _item.setPhotoPath(_tmpPhotoPath);
        final boolean _tmpSended;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSended);
        _tmpSended = _tmp_1 != 0;
        _item.setSended(_tmpSended);
        final boolean _tmpSound;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSound);
        _tmpSound = _tmp_2 != 0;
        _item.setSound(_tmpSound);
        final int _tmpOpened;
        _tmpOpened = _cursor.getInt(_cursorIndexOfOpened);
        _item.setOpened(_tmpOpened);
        final Integer _tmpSendOpened;
        // send_opened is read with getInt like opened, so the stored number passes through
        // unchanged, matching how the adapters bind it.
        _tmpSendOpened = _cursor.getInt(_cursorIndexOfSendOpened);

        _item.setSendOpened(_tmpSendOpened);


        final String _tmpDateAck;
        _tmpDateAck = _cursor.getString(_cursorIndexOfDateAck);
        _item.setDateAck(_tmpDateAck);
        final String _tmpLogin;
        _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
        _item.setLogin(_tmpLogin);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageResult> getAllMessageUnread(String login) {
    final String _sql = "SELECT * FROM messages WHERE  sended = 0 AND  opened = 0 AND login = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (login == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, login);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdMessage = _cursor.getColumnIndexOrThrow("idMessage");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
      final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
      final int _cursorIndexOfPhotoPath = _cursor.getColumnIndexOrThrow("photo_path");
      final int _cursorIndexOfSended = _cursor.getColumnIndexOrThrow("sended");
      final int _cursorIndexOfSound = _cursor.getColumnIndexOrThrow("sound");
      final int _cursorIndexOfOpened = _cursor.getColumnIndexOrThrow("opened");
      final int _cursorIndexOfSendOpened = _cursor.getColumnIndexOrThrow("send_opened");
      final int _cursorIndexOfDateAck = _cursor.getColumnIndexOrThrow("date_ack");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("login");
      final List<MessageResult> _result = new ArrayList<MessageResult>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageResult _item;
        _item = new MessageResult();
        final long _tmpIdMessage;
        _tmpIdMessage = _cursor.getLong(_cursorIndexOfIdMessage);
        _item.setIdMessage(_tmpIdMessage);
        final Long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final String _tmpLon;
        _tmpLon = _cursor.getString(_cursorIndexOfLon);
        _item.setLon(_tmpLon);
        final boolean _tmpOpen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOpen);
        _tmpOpen = _tmp != 0;
        _item.setOpen(_tmpOpen);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _item.setPhotoPath(_tmpPhotoPath);
        final boolean _tmpSended;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSended);
        _tmpSended = _tmp_1 != 0;
        _item.setSended(_tmpSended);
        final boolean _tmpSound;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSound);
        _tmpSound = _tmp_2 != 0;
        _item.setSound(_tmpSound);
        final int _tmpOpened;
        _tmpOpened = _cursor.getInt(_cursorIndexOfOpened);
        _item.setOpened(_tmpOpened);
        final Integer _tmpSendOpened;
        _tmpSendOpened = _cursor.getInt(_cursorIndexOfSendOpened);

        _item.setSendOpened(_tmpSendOpened);


        final String _tmpDateAck;
        _tmpDateAck = _cursor.getString(_cursorIndexOfDateAck);
        _item.setDateAck(_tmpDateAck);
        final String _tmpLogin;
        _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
        _item.setLogin(_tmpLogin);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageResult> getAllMessageFromDateToDate(String login,String dateFrom, String dateTo) {
    // When the stored date is text, the comparison goes character by character. With dateFrom "b"
    // and dateTo "d", a row dated "c" matches, and "d" matches because the bounds are inclusive. A
    // row dated "da" does not match, because it sorts after "d".
    final String _sql = "SELECT * FROM messages WHERE login = ? AND ( (sended = 0 AND opened = 0)  OR (  date >= ? AND date<= ?)) ";
    // Three placeholders, bound in order: login at 1, dateFrom at 2, dateTo at 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (login == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, login);
    }
    int _argIndex1 = 2;
    // A null dateFrom or dateTo makes its comparison NULL. The date branch then never matches, and
    // only unsent, unopened rows come back.
    if (dateFrom == null) {
      _statement.bindNull(_argIndex1);
    } else {
      _statement.bindString(_argIndex1, dateFrom);
    }
    int _argIndex2 = 3;
    if (dateTo == null) {
      _statement.bindNull(_argIndex2);
    } else {
      _statement.bindString(_argIndex2, dateTo);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdMessage = _cursor.getColumnIndexOrThrow("idMessage");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
      final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
      final int _cursorIndexOfPhotoPath = _cursor.getColumnIndexOrThrow("photo_path");
      final int _cursorIndexOfSended = _cursor.getColumnIndexOrThrow("sended");
      final int _cursorIndexOfSound = _cursor.getColumnIndexOrThrow("sound");
      final int _cursorIndexOfOpened = _cursor.getColumnIndexOrThrow("opened");
      final int _cursorIndexOfSendOpened = _cursor.getColumnIndexOrThrow("send_opened");
      final int _cursorIndexOfDateAck = _cursor.getColumnIndexOrThrow("date_ack");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("login");
      final List<MessageResult> _result = new ArrayList<MessageResult>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageResult _item;
        _item = new MessageResult();
        final long _tmpIdMessage;
        _tmpIdMessage = _cursor.getLong(_cursorIndexOfIdMessage);
        _item.setIdMessage(_tmpIdMessage);
        final Long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _item.setLat(_tmpLat);
        final String _tmpLon;
        _tmpLon = _cursor.getString(_cursorIndexOfLon);
        _item.setLon(_tmpLon);
        final boolean _tmpOpen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOpen);
        _tmpOpen = _tmp != 0;
        _item.setOpen(_tmpOpen);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _item.setPhotoPath(_tmpPhotoPath);
        final boolean _tmpSended;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSended);
        _tmpSended = _tmp_1 != 0;
        _item.setSended(_tmpSended);
        final boolean _tmpSound;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSound);
        _tmpSound = _tmp_2 != 0;
        _item.setSound(_tmpSound);
        final int _tmpOpened;
        _tmpOpened = _cursor.getInt(_cursorIndexOfOpened);
        _item.setOpened(_tmpOpened);
        final Integer _tmpSendOpened;
        _tmpSendOpened = _cursor.getInt(_cursorIndexOfSendOpened);

        _item.setSendOpened(_tmpSendOpened);


        final String _tmpDateAck;
        _tmpDateAck = _cursor.getString(_cursorIndexOfDateAck);
        _item.setDateAck(_tmpDateAck);
        final String _tmpLogin;
        _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
        _item.setLogin(_tmpLogin);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MessageResult findMessageById(long id) {
    // LIMIT 1 has no ORDER BY, so if several rows share this id, the query does not fix which one
    // is returned.
    final String _sql = "SELECT * FROM messages WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdMessage = _cursor.getColumnIndexOrThrow("idMessage");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
      final int _cursorIndexOfOpen = _cursor.getColumnIndexOrThrow("open");
      final int _cursorIndexOfPhotoPath = _cursor.getColumnIndexOrThrow("photo_path");
      final int _cursorIndexOfSended = _cursor.getColumnIndexOrThrow("sended");
      final int _cursorIndexOfSound = _cursor.getColumnIndexOrThrow("sound");
      final int _cursorIndexOfOpened = _cursor.getColumnIndexOrThrow("opened");
      final int _cursorIndexOfSendOpened = _cursor.getColumnIndexOrThrow("send_opened");
      final int _cursorIndexOfDateAck = _cursor.getColumnIndexOrThrow("date_ack");
      final int _cursorIndexOfLogin = _cursor.getColumnIndexOrThrow("login");
      final MessageResult _result;
      // moveToFirst is false when no row matched, which leads to the null branch below instead of
      // an exception.
      if(_cursor.moveToFirst()) {
        _result = new MessageResult();
        final long _tmpIdMessage;
        _tmpIdMessage = _cursor.getLong(_cursorIndexOfIdMessage);
        _result.setIdMessage(_tmpIdMessage);
        final Long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _result.setLat(_tmpLat);
        final String _tmpLon;
        _tmpLon = _cursor.getString(_cursorIndexOfLon);
        _result.setLon(_tmpLon);
        final boolean _tmpOpen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOpen);
        _tmpOpen = _tmp != 0;
        _result.setOpen(_tmpOpen);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _result.setPhotoPath(_tmpPhotoPath);
        final boolean _tmpSended;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSended);
        _tmpSended = _tmp_1 != 0;
        _result.setSended(_tmpSended);
        final boolean _tmpSound;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSound);
        _tmpSound = _tmp_2 != 0;
        _result.setSound(_tmpSound);
        final int _tmpOpened;
        _tmpOpened = _cursor.getInt(_cursorIndexOfOpened);
        _result.setOpened(_tmpOpened);
        final Integer _tmpSendOpened;

        _tmpSendOpened = _cursor.getInt(_cursorIndexOfSendOpened);


        _result.setSendOpened(_tmpSendOpened);
        final String _tmpDateAck;
        _tmpDateAck = _cursor.getString(_cursorIndexOfDateAck);
        _result.setDateAck(_tmpDateAck);
        final String _tmpLogin;
        _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
        _result.setLogin(_tmpLogin);
      } else {
        // null, not an empty object, marks an absent id, so callers need a null check before using
        // the result.
        _result = null;
      }
      return _result;
    } finally {
      // Same cleanup as the list readers: the cursor closes and the query returns to the pool
      // whether or not a row was found.
      _cursor.close();
      _statement.release();
    }
  }
}
