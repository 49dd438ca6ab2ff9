/*
 * Keeps a separate SQLite file, opened through SQLiteOpenHelper at schema version 1, with one
 * confirm table that pairs msg_id and dis_id values. onCreate builds the table the first time the
 * file is opened. onUpgrade drops and rebuilds it, so raising the version discards every stored
 * row. insertConfirm writes one row per call and leaves id for SQLite to assign.
 */
package pl.ralririo.smokorder.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import pl.ralririo.smokorder.model.Confrim;

public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "MyDBName.db";


    public DBHelper(Context context)
    {
        super(context, DATABASE_NAME , null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table confirm " +
                "(id integer primary key, msg_id integer,dis_id integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS confirm");
        onCreate(db);
    }
    public boolean insertConfirm (Confrim c)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        long msgId =0;
        int disId = 0;


        if(c.getMsgId() != 0) msgId = c.getMsgId();
        if(c.getDisposeId() != 0) disId = c.getDisposeId();


        // id is not put, so the integer primary key gets the next rowid from SQLite.
        contentValues.put("msg_id", msgId);
        contentValues.put("dis_id", disId);

        db.insert("confirm", null, contentValues);
        return true;
    }
}
