/*
 * Implements the DbManager Room database over sixteen SQLite tables, and hands out one lazily
 * built DAO for each of its sixteen DAO types. Room calls createOpenHelper with its configuration.
 * The returned helper's RoomOpenHelper callback creates the schema on a fresh file, drops it for a
 * destructive rebuild and checks it after migrations. On every open it stores the database and
 * starts invalidation tracking. The same table names appear in the CREATE, DROP, validation,
 * tracker and DELETE lists, and these must be kept in step: a table missing from one of them is
 * silently skipped by that step, and a schema mismatch throws at upgrade time.
 */
package pl.ralririo.smokorder.DB;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import pl.ralririo.smokorder.DB.Dao.ChangeJobStatusDao;
import pl.ralririo.smokorder.DB.Dao.ChangeJobStatusDao_Impl;
import pl.ralririo.smokorder.DB.Dao.CityDao;
import pl.ralririo.smokorder.DB.Dao.CityDao_Impl;
import pl.ralririo.smokorder.DB.Dao.CodeDao;
import pl.ralririo.smokorder.DB.Dao.CodeDao_Impl;
import pl.ralririo.smokorder.DB.Dao.CommuneDao;
import pl.ralririo.smokorder.DB.Dao.CommuneDao_Impl;
import pl.ralririo.smokorder.DB.Dao.DistrictDao;
import pl.ralririo.smokorder.DB.Dao.DistrictDao_Impl;
import pl.ralririo.smokorder.DB.Dao.FlatDao;
import pl.ralririo.smokorder.DB.Dao.FlatDao_Impl;
import pl.ralririo.smokorder.DB.Dao.HouseDao;
import pl.ralririo.smokorder.DB.Dao.HouseDao_Impl;
import pl.ralririo.smokorder.DB.Dao.MessageDao;
import pl.ralririo.smokorder.DB.Dao.MessageDao_Impl;
import pl.ralririo.smokorder.DB.Dao.NationalDao;
import pl.ralririo.smokorder.DB.Dao.NationalDao_Impl;
import pl.ralririo.smokorder.DB.Dao.OrderDao;
import pl.ralririo.smokorder.DB.Dao.OrderDao_Impl;
import pl.ralririo.smokorder.DB.Dao.ProvinceDao;
import pl.ralririo.smokorder.DB.Dao.ProvinceDao_Impl;
import pl.ralririo.smokorder.DB.Dao.PurposeDao;
import pl.ralririo.smokorder.DB.Dao.PurposeDao_Impl;
import pl.ralririo.smokorder.DB.Dao.StatusForOrderDao;
import pl.ralririo.smokorder.DB.Dao.StatusForOrderDao_Impl;
import pl.ralririo.smokorder.DB.Dao.StatusVatDao;
import pl.ralririo.smokorder.DB.Dao.StatusVatDao_Impl;
import pl.ralririo.smokorder.DB.Dao.StatuseDao;
import pl.ralririo.smokorder.DB.Dao.StatuseDao_Impl;
import pl.ralririo.smokorder.DB.Dao.StreetDao;
import pl.ralririo.smokorder.DB.Dao.StreetDao_Impl;

/**
 * The DAO getters all lock on this instance, so any other code here that synchronizes on this
 * shares their lock. Each DAO field is written at most once under that lock and is then read
 * without locking.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DbManager_Impl extends DbManager {
  // Volatile is needed for the double-checked lazy init in getOrderDao. Without it, a thread
  // reading the field outside the lock could see a reference to a not fully built OrderDao_Impl.
  private volatile OrderDao _orderDao;

  // Cached StatusForOrderDao. It stays null until the first getStatusForOrderDao call, then holds
  // the same instance for the life of this database object.
  private volatile StatusForOrderDao _statusForOrderDao;

  // Cached MessageDao, lazily set by getMessageDao; volatile for the same unlocked first read.
  private volatile MessageDao _messageDao;

  // Cached PurposeDao, created on first use by getPurposeDao.
  private volatile PurposeDao _purposeDao;

  // Cached CityDao, created on first use by getCityDao.
  private volatile CityDao _cityDao;

  // Cached CodeDao, created on first use by getCodeDao.
  private volatile CodeDao _codeDao;

  // Cached CommuneDao, created on first use by getCommuneDao.
  private volatile CommuneDao _communeDao;

  // Cached DistrictDao, created on first use by getDistrictDao.
  private volatile DistrictDao _districtDao;

  // Cached FlatDao, created on first use by getFlatDao.
  private volatile FlatDao _flatDao;

  // Cached HouseDao, created on first use by getHouseDao.
  private volatile HouseDao _houseDao;

  // Cached NationalDao, created on first use by getNationalDao.
  private volatile NationalDao _nationalDao;

  // Cached ProvinceDao, created on first use by getProvinceDao.
  private volatile ProvinceDao _provinceDao;

  // Cached StreetDao, created on first use by getStreetDao.
  private volatile StreetDao _streetDao;

  // Cached StatuseDao; note that its getter is named getStatusDao, not after the field.
  private volatile StatuseDao _statuseDao;

  // Cached ChangeJobStatusDao, created on first use by getChangeJobStatusDao.
  private volatile ChangeJobStatusDao _changeJobStatusDao;

  // Cached StatusVatDao, created on first use by getStatusVatDao.
  private volatile StatusVatDao _statusVatDao;

  // Builds the open helper Room uses for every connection. The schema callbacks are wrapped in a
  // RoomOpenHelper, which decides from the file's state whether to create, migrate or only open.
  // The result is then handed to whichever helper factory the configuration carries.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 41 passed to the delegate is the schema version that RoomOpenHelper compares against the
    // file's stored version to decide whether migrations must run.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(41) {
      // Runs on a database with no schema yet. It lays down all sixteen app tables plus the
      // bookkeeping table. IF NOT EXISTS makes a repeated run leave existing tables and their rows
      // alone.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Orders has 25 columns, and the same 25 are expected by validateMigration. The id uses
        // AUTOINCREMENT, so deleted ids are not handed out again. Columns without NOT NULL, such
        // as toSend, may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Orders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `tittle` TEXT, `address_full` TEXT, `status` INTEGER NOT NULL, `order_status` INTEGER NOT NULL, `description` TEXT, `job_id` INTEGER NOT NULL, `purpose_id` INTEGER NOT NULL, `toSend` INTEGER, `login` TEXT, `lon` REAL NOT NULL, `lat` REAL NOT NULL, `lats` REAL NOT NULL, `category_nr` INTEGER NOT NULL, `status_date` TEXT, `order_nr` INTEGER NOT NULL, `city` TEXT, `country` TEXT, `full` TEXT, `street` TEXT, `zip` TEXT, `province` TEXT, `flat` TEXT, `house` TEXT)");
        // In status_order, id is a plain primary key without AUTOINCREMENT, so its values come
        // from whoever inserts the rows rather than from a never-reused sequence.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `status_order` (`id` INTEGER NOT NULL, `order_status` INTEGER NOT NULL, `action` INTEGER NOT NULL, `category` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // In messages, the generated key is idMessage, while id is a separate NOT NULL integer.
        // Here lat and lon are TEXT, unlike the REAL columns of the same name in Orders and
        // change_job_status.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`idMessage` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `date` TEXT, `content` TEXT, `lat` TEXT, `lon` TEXT, `open` INTEGER NOT NULL, `photo_path` TEXT, `sended` INTEGER NOT NULL, `sound` INTEGER NOT NULL, `opened` INTEGER NOT NULL, `send_opened` INTEGER NOT NULL, `date_ack` TEXT, `login` TEXT)");
        // The purpose table is keyed by a supplied id, with a nullable value text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `purpose` (`id` INTEGER NOT NULL, `value` TEXT, PRIMARY KEY(`id`))");
        // This and the next eight tables share one shape: an AUTOINCREMENT id plus one nullable
        // TEXT column named after the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `city` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `code` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `commune` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `commune` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `district` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `district` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `flat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `flat` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `house` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `house` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `national` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `national` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `province` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `province` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `street` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `street` TEXT)");
        // The composite key (nr, category) lets one nr repeat across categories. A second row with
        // the same pair violates the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `statuses` (`nr` INTEGER NOT NULL, `name` TEXT, `category` INTEGER NOT NULL, `action` INTEGER NOT NULL, PRIMARY KEY(`nr`, `category`))");
        // In change_job_status, km, mth and fuel are nullable integers. Every other numeric
        // column, including lon and lat as REAL, is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `change_job_status` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order_id` INTEGER NOT NULL, `status_nr` INTEGER NOT NULL, `date` TEXT, `km` INTEGER, `mth` INTEGER, `fuel` INTEGER, `category_nr` INTEGER NOT NULL, `login` TEXT, `job_id` INTEGER NOT NULL, `lon` REAL NOT NULL, `lat` REAL NOT NULL, `action` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `status_vat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nr` TEXT, `name` TEXT, `date` TEXT, `login` TEXT)");
        // Bookkeeping table where RoomOpenHelper keeps the identity string it checks on later
        // opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed key, so re-running create
        // overwrites it instead of failing. The quoted value must stay equal to the first identity
        // string passed to RoomOpenHelper below, or opening the file fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"82db35ee53edc016fb3c002b79255f3c\")");
      }

      // Drops every app table, in the same order as they are created. room_master_table is not in
      // this list, so it survives the drop and is rewritten by the following createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Orders`");
        _db.execSQL("DROP TABLE IF EXISTS `status_order`");
        _db.execSQL("DROP TABLE IF EXISTS `messages`");
        _db.execSQL("DROP TABLE IF EXISTS `purpose`");
        _db.execSQL("DROP TABLE IF EXISTS `city`");
        _db.execSQL("DROP TABLE IF EXISTS `code`");
        _db.execSQL("DROP TABLE IF EXISTS `commune`");
        _db.execSQL("DROP TABLE IF EXISTS `district`");
        _db.execSQL("DROP TABLE IF EXISTS `flat`");
        _db.execSQL("DROP TABLE IF EXISTS `house`");
        _db.execSQL("DROP TABLE IF EXISTS `national`");
        _db.execSQL("DROP TABLE IF EXISTS `province`");
        _db.execSQL("DROP TABLE IF EXISTS `street`");
        _db.execSQL("DROP TABLE IF EXISTS `statuses`");
        _db.execSQL("DROP TABLE IF EXISTS `change_job_status`");
        _db.execSQL("DROP TABLE IF EXISTS `status_vat`");
      }

      // Called once after the schema is first created. It forwards to any callbacks registered on
      // the database. mCallbacks is null when none were added, hence the guard.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          // Size is read once before the loop, so a callback that adds to the list during the loop
          // does not get the new entry called.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live connection before the tracker is set up and before callbacks run, so
        // both see the opened database.
        mDatabase = _db;
        // Sets up change tracking on this connection before any registered callback can write, so
        // those writes also reach observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations, to prove the migrated file matches the schema createAllTables would
      // build. For each table it builds the expected TableInfo, reads the real one with
      // TableInfo.read, and throws IllegalStateException on the first mismatch, showing both. No
      // table declares foreign keys or indices, so every expected set is empty and any extra index
      // in the file also fails the check.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map's initial capacity, 25, equals the number of Orders columns listed below.
        final HashMap<String, TableInfo.Column> _columnsOrders = new HashMap<String, TableInfo.Column>(25);
        // Column arguments are name, declared type, not-null flag and primary-key position. Here
        // id is key column 1 and not null, and position 0 on the other columns means not part of
        // the key.
        _columnsOrders.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOrders.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsOrders.put("tittle", new TableInfo.Column("tittle", "TEXT", false, 0));
        _columnsOrders.put("address_full", new TableInfo.Column("address_full", "TEXT", false, 0));
        _columnsOrders.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsOrders.put("order_status", new TableInfo.Column("order_status", "INTEGER", true, 0));
        _columnsOrders.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsOrders.put("job_id", new TableInfo.Column("job_id", "INTEGER", true, 0));
        _columnsOrders.put("purpose_id", new TableInfo.Column("purpose_id", "INTEGER", true, 0));
        // The flag false here matches the missing NOT NULL on toSend in the CREATE statement.
        // Flipping either side alone makes validation throw after an upgrade.
        _columnsOrders.put("toSend", new TableInfo.Column("toSend", "INTEGER", false, 0));
        _columnsOrders.put("login", new TableInfo.Column("login", "TEXT", false, 0));
        _columnsOrders.put("lon", new TableInfo.Column("lon", "REAL", true, 0));
        _columnsOrders.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsOrders.put("lats", new TableInfo.Column("lats", "REAL", true, 0));
        _columnsOrders.put("category_nr", new TableInfo.Column("category_nr", "INTEGER", true, 0));
        _columnsOrders.put("status_date", new TableInfo.Column("status_date", "TEXT", false, 0));
        _columnsOrders.put("order_nr", new TableInfo.Column("order_nr", "INTEGER", true, 0));
        _columnsOrders.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsOrders.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsOrders.put("full", new TableInfo.Column("full", "TEXT", false, 0));
        _columnsOrders.put("street", new TableInfo.Column("street", "TEXT", false, 0));
        _columnsOrders.put("zip", new TableInfo.Column("zip", "TEXT", false, 0));
        _columnsOrders.put("province", new TableInfo.Column("province", "TEXT", false, 0));
        _columnsOrders.put("flat", new TableInfo.Column("flat", "TEXT", false, 0));
        _columnsOrders.put("house", new TableInfo.Column("house", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrders = new TableInfo("Orders", _columnsOrders, _foreignKeysOrders, _indicesOrders);
        // Reads the table's actual columns, keys and indices from the opened file, so equals
        // compares what migrations really produced.
        final TableInfo _existingOrders = TableInfo.read(_db, "Orders");
        // Example: if a migration added Orders without the house column, the expected map has 25
        // entries and the read one has 24. equals is false, and the exception text prints both
        // descriptions for comparison.
        if (! _infoOrders.equals(_existingOrders)) {
          throw new IllegalStateException("Migration didn't properly handle Orders(pl.ralririo.smokorder.model.Order).\n"
                  + " Expected:\n" + _infoOrders + "\n"
                  + " Found:\n" + _existingOrders);
        }
        // Five entries for status_order: id is key position 1, and only name may be null.
        final HashMap<String, TableInfo.Column> _columnsStatusOrder = new HashMap<String, TableInfo.Column>(5);
        _columnsStatusOrder.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStatusOrder.put("order_status", new TableInfo.Column("order_status", "INTEGER", true, 0));
        _columnsStatusOrder.put("action", new TableInfo.Column("action", "INTEGER", true, 0));
        _columnsStatusOrder.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
        _columnsStatusOrder.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatusOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatusOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatusOrder = new TableInfo("status_order", _columnsStatusOrder, _foreignKeysStatusOrder, _indicesStatusOrder);
        final TableInfo _existingStatusOrder = TableInfo.read(_db, "status_order");
        if (! _infoStatusOrder.equals(_existingStatusOrder)) {
          throw new IllegalStateException("Migration didn't properly handle status_order(pl.ralririo.smokorder.Entity.StatusForOrder).\n"
                  + " Expected:\n" + _infoStatusOrder + "\n"
                  + " Found:\n" + _existingStatusOrder);
        }
        // Fourteen entries for messages, and only idMessage carries a key position.
        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(14);
        _columnsMessages.put("idMessage", new TableInfo.Column("idMessage", "INTEGER", true, 1));
        _columnsMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsMessages.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsMessages.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsMessages.put("lat", new TableInfo.Column("lat", "TEXT", false, 0));
        _columnsMessages.put("lon", new TableInfo.Column("lon", "TEXT", false, 0));
        _columnsMessages.put("open", new TableInfo.Column("open", "INTEGER", true, 0));
        _columnsMessages.put("photo_path", new TableInfo.Column("photo_path", "TEXT", false, 0));
        _columnsMessages.put("sended", new TableInfo.Column("sended", "INTEGER", true, 0));
        _columnsMessages.put("sound", new TableInfo.Column("sound", "INTEGER", true, 0));
        _columnsMessages.put("opened", new TableInfo.Column("opened", "INTEGER", true, 0));
        _columnsMessages.put("send_opened", new TableInfo.Column("send_opened", "INTEGER", true, 0));
        _columnsMessages.put("date_ack", new TableInfo.Column("date_ack", "TEXT", false, 0));
        _columnsMessages.put("login", new TableInfo.Column("login", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final TableInfo _existingMessages = TableInfo.read(_db, "messages");
        if (! _infoMessages.equals(_existingMessages)) {
          throw new IllegalStateException("Migration didn't properly handle messages(pl.ralririo.smokorder.model.MessageResult).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
        // The seven lookup tables that follow, starting here, each check just two columns: a
        // not-null INTEGER key at position 1 and one nullable TEXT column.
        final HashMap<String, TableInfo.Column> _columnsPurpose = new HashMap<String, TableInfo.Column>(2);
        _columnsPurpose.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPurpose.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPurpose = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPurpose = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPurpose = new TableInfo("purpose", _columnsPurpose, _foreignKeysPurpose, _indicesPurpose);
        final TableInfo _existingPurpose = TableInfo.read(_db, "purpose");
        if (! _infoPurpose.equals(_existingPurpose)) {
          throw new IllegalStateException("Migration didn't properly handle purpose(pl.ralririo.smokorder.model.Purpose).\n"
                  + " Expected:\n" + _infoPurpose + "\n"
                  + " Found:\n" + _existingPurpose);
        }
        // The city check expects exactly id and city, so an extra column added by a migration
        // would fail it.
        final HashMap<String, TableInfo.Column> _columnsCity = new HashMap<String, TableInfo.Column>(2);
        _columnsCity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCity.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCity = new TableInfo("city", _columnsCity, _foreignKeysCity, _indicesCity);
        final TableInfo _existingCity = TableInfo.read(_db, "city");
        if (! _infoCity.equals(_existingCity)) {
          throw new IllegalStateException("Migration didn't properly handle city(pl.ralririo.smokorder.model.City).\n"
                  + " Expected:\n" + _infoCity + "\n"
                  + " Found:\n" + _existingCity);
        }
        // The code table is checked the same way, against the id and code columns.
        final HashMap<String, TableInfo.Column> _columnsCode = new HashMap<String, TableInfo.Column>(2);
        _columnsCode.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCode.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCode = new TableInfo("code", _columnsCode, _foreignKeysCode, _indicesCode);
        final TableInfo _existingCode = TableInfo.read(_db, "code");
        if (! _infoCode.equals(_existingCode)) {
          throw new IllegalStateException("Migration didn't properly handle code(pl.ralririo.smokorder.model.Code).\n"
                  + " Expected:\n" + _infoCode + "\n"
                  + " Found:\n" + _existingCode);
        }
        // The commune table is checked against the id and commune columns.
        final HashMap<String, TableInfo.Column> _columnsCommune = new HashMap<String, TableInfo.Column>(2);
        _columnsCommune.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCommune.put("commune", new TableInfo.Column("commune", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommune = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommune = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommune = new TableInfo("commune", _columnsCommune, _foreignKeysCommune, _indicesCommune);
        final TableInfo _existingCommune = TableInfo.read(_db, "commune");
        if (! _infoCommune.equals(_existingCommune)) {
          throw new IllegalStateException("Migration didn't properly handle commune(pl.ralririo.smokorder.model.Commune).\n"
                  + " Expected:\n" + _infoCommune + "\n"
                  + " Found:\n" + _existingCommune);
        }
        // The district table is checked against the id and district columns.
        final HashMap<String, TableInfo.Column> _columnsDistrict = new HashMap<String, TableInfo.Column>(2);
        _columnsDistrict.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDistrict.put("district", new TableInfo.Column("district", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDistrict = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDistrict = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDistrict = new TableInfo("district", _columnsDistrict, _foreignKeysDistrict, _indicesDistrict);
        final TableInfo _existingDistrict = TableInfo.read(_db, "district");
        if (! _infoDistrict.equals(_existingDistrict)) {
          throw new IllegalStateException("Migration didn't properly handle district(pl.ralririo.smokorder.model.District).\n"
                  + " Expected:\n" + _infoDistrict + "\n"
                  + " Found:\n" + _existingDistrict);
        }
        // The flat table is checked against the id and flat columns.
        final HashMap<String, TableInfo.Column> _columnsFlat = new HashMap<String, TableInfo.Column>(2);
        _columnsFlat.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFlat.put("flat", new TableInfo.Column("flat", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFlat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFlat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFlat = new TableInfo("flat", _columnsFlat, _foreignKeysFlat, _indicesFlat);
        final TableInfo _existingFlat = TableInfo.read(_db, "flat");
        if (! _infoFlat.equals(_existingFlat)) {
          throw new IllegalStateException("Migration didn't properly handle flat(pl.ralririo.smokorder.model.Flat).\n"
                  + " Expected:\n" + _infoFlat + "\n"
                  + " Found:\n" + _existingFlat);
        }
        // The house table is checked against the id and house columns.
        final HashMap<String, TableInfo.Column> _columnsHouse = new HashMap<String, TableInfo.Column>(2);
        _columnsHouse.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHouse.put("house", new TableInfo.Column("house", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHouse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHouse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHouse = new TableInfo("house", _columnsHouse, _foreignKeysHouse, _indicesHouse);
        final TableInfo _existingHouse = TableInfo.read(_db, "house");
        if (! _infoHouse.equals(_existingHouse)) {
          throw new IllegalStateException("Migration didn't properly handle house(pl.ralririo.smokorder.model.House).\n"
                  + " Expected:\n" + _infoHouse + "\n"
                  + " Found:\n" + _existingHouse);
        }
        // The national table is checked against the id and national columns.
        final HashMap<String, TableInfo.Column> _columnsNational = new HashMap<String, TableInfo.Column>(2);
        _columnsNational.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNational.put("national", new TableInfo.Column("national", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNational = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNational = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNational = new TableInfo("national", _columnsNational, _foreignKeysNational, _indicesNational);
        final TableInfo _existingNational = TableInfo.read(_db, "national");
        if (! _infoNational.equals(_existingNational)) {
          throw new IllegalStateException("Migration didn't properly handle national(pl.ralririo.smokorder.model.National).\n"
                  + " Expected:\n" + _infoNational + "\n"
                  + " Found:\n" + _existingNational);
        }
        // The province table is checked against the id and province columns.
        final HashMap<String, TableInfo.Column> _columnsProvince = new HashMap<String, TableInfo.Column>(2);
        _columnsProvince.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsProvince.put("province", new TableInfo.Column("province", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProvince = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProvince = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProvince = new TableInfo("province", _columnsProvince, _foreignKeysProvince, _indicesProvince);
        final TableInfo _existingProvince = TableInfo.read(_db, "province");
        if (! _infoProvince.equals(_existingProvince)) {
          throw new IllegalStateException("Migration didn't properly handle province(pl.ralririo.smokorder.model.Province).\n"
                  + " Expected:\n" + _infoProvince + "\n"
                  + " Found:\n" + _existingProvince);
        }
        // The street table is checked against the id and street columns.
        final HashMap<String, TableInfo.Column> _columnsStreet = new HashMap<String, TableInfo.Column>(2);
        _columnsStreet.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStreet.put("street", new TableInfo.Column("street", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStreet = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStreet = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStreet = new TableInfo("street", _columnsStreet, _foreignKeysStreet, _indicesStreet);
        final TableInfo _existingStreet = TableInfo.read(_db, "street");
        if (! _infoStreet.equals(_existingStreet)) {
          throw new IllegalStateException("Migration didn't properly handle street(pl.ralririo.smokorder.model.Street).\n"
                  + " Expected:\n" + _infoStreet + "\n"
                  + " Found:\n" + _existingStreet);
        }
        // For statuses, the key positions encode the composite key. nr is 1 and category is 2,
        // matching PRIMARY KEY(nr, category). Swapping them to (category, nr) in the file would
        // fail equals.
        final HashMap<String, TableInfo.Column> _columnsStatuses = new HashMap<String, TableInfo.Column>(4);
        _columnsStatuses.put("nr", new TableInfo.Column("nr", "INTEGER", true, 1));
        _columnsStatuses.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsStatuses.put("category", new TableInfo.Column("category", "INTEGER", true, 2));
        _columnsStatuses.put("action", new TableInfo.Column("action", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatuses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatuses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatuses = new TableInfo("statuses", _columnsStatuses, _foreignKeysStatuses, _indicesStatuses);
        final TableInfo _existingStatuses = TableInfo.read(_db, "statuses");
        if (! _infoStatuses.equals(_existingStatuses)) {
          throw new IllegalStateException("Migration didn't properly handle statuses(pl.ralririo.smokorder.model.Status).\n"
                  + " Expected:\n" + _infoStatuses + "\n"
                  + " Found:\n" + _existingStatuses);
        }
        // Thirteen entries for change_job_status. The flags mark km, mth, fuel, date and login as
        // nullable, and the rest as not null.
        final HashMap<String, TableInfo.Column> _columnsChangeJobStatus = new HashMap<String, TableInfo.Column>(13);
        _columnsChangeJobStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsChangeJobStatus.put("order_id", new TableInfo.Column("order_id", "INTEGER", true, 0));
        _columnsChangeJobStatus.put("status_nr", new TableInfo.Column("status_nr", "INTEGER", true, 0));
        _columnsChangeJobStatus.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsChangeJobStatus.put("km", new TableInfo.Column("km", "INTEGER", false, 0));
        _columnsChangeJobStatus.put("mth", new TableInfo.Column("mth", "INTEGER", false, 0));
        _columnsChangeJobStatus.put("fuel", new TableInfo.Column("fuel", "INTEGER", false, 0));
        _columnsChangeJobStatus.put("category_nr", new TableInfo.Column("category_nr", "INTEGER", true, 0));
        _columnsChangeJobStatus.put("login", new TableInfo.Column("login", "TEXT", false, 0));
        _columnsChangeJobStatus.put("job_id", new TableInfo.Column("job_id", "INTEGER", true, 0));
        _columnsChangeJobStatus.put("lon", new TableInfo.Column("lon", "REAL", true, 0));
        _columnsChangeJobStatus.put("lat", new TableInfo.Column("lat", "REAL", true, 0));
        _columnsChangeJobStatus.put("action", new TableInfo.Column("action", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChangeJobStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChangeJobStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChangeJobStatus = new TableInfo("change_job_status", _columnsChangeJobStatus, _foreignKeysChangeJobStatus, _indicesChangeJobStatus);
        final TableInfo _existingChangeJobStatus = TableInfo.read(_db, "change_job_status");
        if (! _infoChangeJobStatus.equals(_existingChangeJobStatus)) {
          throw new IllegalStateException("Migration didn't properly handle change_job_status(pl.ralririo.smokorder.model.ChangeJobStatus).\n"
                  + " Expected:\n" + _infoChangeJobStatus + "\n"
                  + " Found:\n" + _existingChangeJobStatus);
        }
        // Five entries for status_vat: an id key plus four nullable TEXT columns, nr included.
        final HashMap<String, TableInfo.Column> _columnsStatusVat = new HashMap<String, TableInfo.Column>(5);
        _columnsStatusVat.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStatusVat.put("nr", new TableInfo.Column("nr", "TEXT", false, 0));
        _columnsStatusVat.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsStatusVat.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsStatusVat.put("login", new TableInfo.Column("login", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatusVat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatusVat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatusVat = new TableInfo("status_vat", _columnsStatusVat, _foreignKeysStatusVat, _indicesStatusVat);
        final TableInfo _existingStatusVat = TableInfo.read(_db, "status_vat");
        if (! _infoStatusVat.equals(_existingStatusVat)) {
          throw new IllegalStateException("Migration didn't properly handle status_vat(pl.ralririo.smokorder.Entity.StatusVat).\n"
                  + " Expected:\n" + _infoStatusVat + "\n"
                  + " Found:\n" + _existingStatusVat);
        }
      }
    }, "82db35ee53edc016fb3c002b79255f3c", "5c71308b1c261164cd4da02c2c1dd647");
    // Ties the callback to the file name from the configuration. With a null name,
    // SQLiteOpenHelper-based factories open an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the underlying SQLite implementation can be
    // swapped without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists every table whose writes should notify observers. A table left out here still works, but
  // queries watching it would not refresh on change.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Orders","status_order","messages","purpose","city","code","commune","district","flat","house","national","province","street","statuses","change_job_status","status_vat");
  }

  // Empties every app table while keeping the schema. It must run off the main thread, which
  // assertNotMainThread enforces by throwing.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // The writable database is fetched before the transaction starts, so a failure to open throws
    // before anything is begun.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All sixteen DELETEs share one transaction, so a failure part way rolls back every delete.
      // The finally block still runs afterward.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Orders`");
      _db.execSQL("DELETE FROM `status_order`");
      _db.execSQL("DELETE FROM `messages`");
      _db.execSQL("DELETE FROM `purpose`");
      _db.execSQL("DELETE FROM `city`");
      _db.execSQL("DELETE FROM `code`");
      _db.execSQL("DELETE FROM `commune`");
      _db.execSQL("DELETE FROM `district`");
      _db.execSQL("DELETE FROM `flat`");
      _db.execSQL("DELETE FROM `house`");
      _db.execSQL("DELETE FROM `national`");
      _db.execSQL("DELETE FROM `province`");
      _db.execSQL("DELETE FROM `street`");
      _db.execSQL("DELETE FROM `statuses`");
      _db.execSQL("DELETE FROM `change_job_status`");
      _db.execSQL("DELETE FROM `status_vat`");
      // Only reached when every DELETE succeeded. Without it, endTransaction rolls the deletes
      // back.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction whether the deletes succeeded or threw.
      super.endTransaction();
      // A full checkpoint copies the write-ahead log back into the main file. The returned cursor
      // is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had an outer transaction open,
      // it is still active after endTransaction, so the vacuum is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file so the space freed by the deletes is given back.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns the shared OrderDao. The unlocked read serves every call after the first. Two threads
  // racing on the first call both enter the lock, and the second check makes sure only one
  // OrderDao_Impl is built and both get it.
  @Override
  public OrderDao getOrderDao() {
    if (_orderDao != null) {
      return _orderDao;
    } else {
      synchronized(this) {
        if(_orderDao == null) {
          _orderDao = new OrderDao_Impl(this);
        }
        return _orderDao;
      }
    }
  }

  // Same lazy once-only pattern, building StatusForOrderDao_Impl against this database.
  @Override
  public StatusForOrderDao getStatusForOrderDao() {
    if (_statusForOrderDao != null) {
      return _statusForOrderDao;
    } else {
      synchronized(this) {
        if(_statusForOrderDao == null) {
          _statusForOrderDao = new StatusForOrderDao_Impl(this);
        }
        return _statusForOrderDao;
      }
    }
  }

  // Lazily builds a single MessageDao_Impl; later calls return it without taking the lock.
  @Override
  public MessageDao getMessageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  // Lazily builds a single PurposeDao_Impl under this instance's lock.
  @Override
  public PurposeDao getPurposeDao() {
    if (_purposeDao != null) {
      return _purposeDao;
    } else {
      synchronized(this) {
        if(_purposeDao == null) {
          _purposeDao = new PurposeDao_Impl(this);
        }
        return _purposeDao;
      }
    }
  }

  // Lazily builds a single CityDao_Impl under this instance's lock.
  @Override
  public CityDao getCityDao() {
    if (_cityDao != null) {
      return _cityDao;
    } else {
      synchronized(this) {
        if(_cityDao == null) {
          _cityDao = new CityDao_Impl(this);
        }
        return _cityDao;
      }
    }
  }

  // Lazily builds a single CodeDao_Impl under this instance's lock.
  @Override
  public CodeDao getCodeDao() {
    if (_codeDao != null) {
      return _codeDao;
    } else {
      synchronized(this) {
        if(_codeDao == null) {
          _codeDao = new CodeDao_Impl(this);
        }
        return _codeDao;
      }
    }
  }

  // Lazily builds a single CommuneDao_Impl under this instance's lock.
  @Override
  public CommuneDao getCommuneDao() {
    if (_communeDao != null) {
      return _communeDao;
    } else {
      synchronized(this) {
        if(_communeDao == null) {
          _communeDao = new CommuneDao_Impl(this);
        }
        return _communeDao;
      }
    }
  }

  // Lazily builds a single DistrictDao_Impl under this instance's lock.
  @Override
  public DistrictDao getDistrictDao() {
    if (_districtDao != null) {
      return _districtDao;
    } else {
      synchronized(this) {
        if(_districtDao == null) {
          _districtDao = new DistrictDao_Impl(this);
        }
        return _districtDao;
      }
    }
  }

  // Lazily builds a single FlatDao_Impl under this instance's lock.
  @Override
  public FlatDao getFlatDao() {
    if (_flatDao != null) {
      return _flatDao;
    } else {
      synchronized(this) {
        if(_flatDao == null) {
          _flatDao = new FlatDao_Impl(this);
        }
        return _flatDao;
      }
    }
  }

  // Lazily builds a single HouseDao_Impl under this instance's lock.
  @Override
  public HouseDao getHouseDao() {
    if (_houseDao != null) {
      return _houseDao;
    } else {
      synchronized(this) {
        if(_houseDao == null) {
          _houseDao = new HouseDao_Impl(this);
        }
        return _houseDao;
      }
    }
  }

  // Lazily builds a single NationalDao_Impl under this instance's lock.
  @Override
  public NationalDao getNationalDao() {
    if (_nationalDao != null) {
      return _nationalDao;
    } else {
      synchronized(this) {
        if(_nationalDao == null) {
          _nationalDao = new NationalDao_Impl(this);
        }
        return _nationalDao;
      }
    }
  }

  // Lazily builds a single ProvinceDao_Impl under this instance's lock.
  @Override
  public ProvinceDao getProvinceDao() {
    if (_provinceDao != null) {
      return _provinceDao;
    } else {
      synchronized(this) {
        if(_provinceDao == null) {
          _provinceDao = new ProvinceDao_Impl(this);
        }
        return _provinceDao;
      }
    }
  }

  // Lazily builds a single StreetDao_Impl under this instance's lock.
  @Override
  public StreetDao getStreetDao() {
    if (_streetDao != null) {
      return _streetDao;
    } else {
      synchronized(this) {
        if(_streetDao == null) {
          _streetDao = new StreetDao_Impl(this);
        }
        return _streetDao;
      }
    }
  }

  // Returns the StatuseDao held in _statuseDao, building a StatuseDao_Impl on first call.
  @Override
  public StatuseDao getStatusDao() {
    if (_statuseDao != null) {
      return _statuseDao;
    } else {
      synchronized(this) {
        if(_statuseDao == null) {
          _statuseDao = new StatuseDao_Impl(this);
        }
        return _statuseDao;
      }
    }
  }

  // Lazily builds a single ChangeJobStatusDao_Impl under this instance's lock.
  @Override
  public ChangeJobStatusDao getChangeJobStatusDao() {
    if (_changeJobStatusDao != null) {
      return _changeJobStatusDao;
    } else {
      synchronized(this) {
        if(_changeJobStatusDao == null) {
          _changeJobStatusDao = new ChangeJobStatusDao_Impl(this);
        }
        return _changeJobStatusDao;
      }
    }
  }

  // Lazily builds a single StatusVatDao_Impl under this instance's lock. Like every getter here,
  // the DAO it returns stays bound to this database instance.
  @Override
  public StatusVatDao getStatusVatDao() {
    if (_statusVatDao != null) {
      return _statusVatDao;
    } else {
      synchronized(this) {
        if(_statusVatDao == null) {
          _statusVatDao = new StatusVatDao_Impl(this);
        }
        return _statusVatDao;
      }
    }
  }
}
