/*
 * Defines the app's main Room database, stored in order.db at schema version 41, with sixteen
 * entity tables and sixteen abstract DAO getters. getInstance builds one shared instance on first
 * use and returns it on later calls until cleanUp closes it and clears the reference. Opening an
 * older file runs the registered migrations in version order. Each migration only adds columns or
 * a table, so existing rows are kept.
 */
package pl.ralririo.smokorder.DB;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import pl.ralririo.smokorder.DB.Dao.ChangeJobStatusDao;
import pl.ralririo.smokorder.DB.Dao.CityDao;
import pl.ralririo.smokorder.DB.Dao.CodeDao;
import pl.ralririo.smokorder.DB.Dao.CommuneDao;
import pl.ralririo.smokorder.DB.Dao.DistrictDao;
import pl.ralririo.smokorder.DB.Dao.FlatDao;
import pl.ralririo.smokorder.DB.Dao.HouseDao;
import pl.ralririo.smokorder.DB.Dao.MessageDao;
import pl.ralririo.smokorder.DB.Dao.NationalDao;
import pl.ralririo.smokorder.DB.Dao.OrderDao;
import pl.ralririo.smokorder.DB.Dao.ProvinceDao;
import pl.ralririo.smokorder.DB.Dao.PurposeDao;
import pl.ralririo.smokorder.DB.Dao.StatusForOrderDao;
import pl.ralririo.smokorder.DB.Dao.StatusVatDao;
import pl.ralririo.smokorder.DB.Dao.StatuseDao;
import pl.ralririo.smokorder.DB.Dao.StreetDao;
import pl.ralririo.smokorder.Entity.StatusForOrder;
import pl.ralririo.smokorder.Entity.StatusVat;
import pl.ralririo.smokorder.model.ChangeJobStatus;
import pl.ralririo.smokorder.model.City;
import pl.ralririo.smokorder.model.Code;
import pl.ralririo.smokorder.model.Commune;
import pl.ralririo.smokorder.model.District;
import pl.ralririo.smokorder.model.Flat;
import pl.ralririo.smokorder.model.House;
import pl.ralririo.smokorder.model.MessageResult;
import pl.ralririo.smokorder.model.National;
import pl.ralririo.smokorder.model.Order;
import pl.ralririo.smokorder.model.Province;
import pl.ralririo.smokorder.model.Purpose;
import pl.ralririo.smokorder.model.Status;
import pl.ralririo.smokorder.model.Street;

/**
 * Room checks each listed class as a table against the opened file. Changing an entity's fields
 * requires raising version and adding a matching Migration, or opening an existing file fails.
 */
@Database(entities = {Order.class, StatusForOrder.class, MessageResult.class, Purpose.class, City.class, Code.class, Commune.class, District.class, Flat.class, House.class,
        National.class, Province.class, Street.class, Status.class, ChangeJobStatus.class, StatusVat.class}, version = 41, exportSchema = false)
@TypeConverters({})
public abstract class DbManager extends RoomDatabase {

    // A different file from the one DBHelper opens.
    private static  final String DB_NAME = "order.db";
    // Cached shared instance: null until the first getInstance call, and null again after cleanUp.
    private static DbManager database;

    // synchronized, so two threads calling at the same time cannot build two instances.
    public static synchronized DbManager getInstance(Context context) {
        if (database == null) {
            database = buildDatabaseInstance(context);
        }
        return database;
    }

    private static DbManager buildDatabaseInstance(Context context) {

        // Room applies these migrations step by step from the file's version up to 41. If no chain
        // reaches 41 from the installed version, opening throws, since no destructive fallback is
        // set. allowMainThreadQueries lifts Room's check that otherwise throws when DAO calls run
        // on the main thread.
        return Room.databaseBuilder(context, DbManager.class,
                DB_NAME)
                .addMigrations(MIGRATION_32_33, MIGRATION_33_35, MIGRATION_35_36, MIGRATION_36_37, MIGRATION_37_38, MIGRATION_39_40, MIGRATION_40_41)
                .allowMainThreadQueries()
                .build();
    }

    // Closes this database and clears the cached reference; the next getInstance call builds a
    // new instance.
    public void cleanUp() {
        close();
        database = null;
    }

    // Room supplies the implementations of these abstract getters; each returns a DAO bound to
    // this database.
    public abstract OrderDao getOrderDao();

    public abstract StatusForOrderDao getStatusForOrderDao();

    public abstract MessageDao getMessageDao();

    public abstract PurposeDao getPurposeDao();

    public abstract CityDao getCityDao();

    public abstract CodeDao getCodeDao();

    public abstract CommuneDao getCommuneDao();

    public abstract DistrictDao getDistrictDao();

    public abstract FlatDao getFlatDao();

    public abstract HouseDao getHouseDao();

    public abstract NationalDao getNationalDao();

    public abstract ProvinceDao getProvinceDao();

    public abstract StreetDao getStreetDao();

    public abstract StatuseDao getStatusDao();

    public abstract ChangeJobStatusDao getChangeJobStatusDao();

    public abstract StatusVatDao getStatusVatDao();



    // Adds nullable lon and lat columns to Orders.
    static final Migration MIGRATION_32_33 = new Migration(32, 33) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'Orders'  ADD COLUMN 'lon' REAL");
            database.execSQL("ALTER TABLE 'Orders'  ADD COLUMN 'lat' REAL");
        }
    };

    // Goes straight from 33 to 35. SQLite's ALTER TABLE needs a default when adding a NOT NULL
    // column, so existing orders get lats = 0.
    static final Migration MIGRATION_33_35 = new Migration(33, 35) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'Orders'  ADD COLUMN 'lats' REAL "
                    + " not null DEFAULT " + " 0");

        }
    };

    static final Migration MIGRATION_35_36 = new Migration(35, 36) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing rows get a NULL login, which the login = ? filter in getAllStatusesToSend
            // never matches.
            database.execSQL("ALTER TABLE 'change_job_status'  ADD COLUMN 'login' text");
        }
    };

    static final Migration MIGRATION_36_37 = new Migration(36, 37) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing orders get category_nr 0 to satisfy NOT NULL.
            database.execSQL("ALTER TABLE 'Orders'  ADD COLUMN 'category_nr' INTEGER "
                    + " not null DEFAULT " + " 0");
        }
    };

    static final Migration MIGRATION_37_38 = new Migration(37, 38) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The column is nullable, so existing orders hold NULL.
            database.execSQL("ALTER TABLE 'Orders'  ADD COLUMN 'status_date' text");
        }
    };

    static final Migration MIGRATION_39_40 = new Migration(39, 40) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing orders get order_nr 0 to satisfy NOT NULL.
            database.execSQL("ALTER TABLE 'Orders'  ADD COLUMN 'order_nr' INTEGER"
                + " not null DEFAULT " + " 0");
        }
    };

    static final Migration MIGRATION_40_41 = new Migration(40, 41) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS keeps this step from failing when the table is already present. The
            // columns and constraints must match the StatusVat entity, because Room compares the
            // migrated schema with it.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'status_vat' (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "'nr' TEXT, "
                + "'name' TEXT, "
                + "'date' TEXT, "
                + "'login' TEXT " + ")");
        }
    };

}
