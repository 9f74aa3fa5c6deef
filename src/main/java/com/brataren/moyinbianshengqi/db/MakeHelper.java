/*
 * Defines the make_table schema, created when the database is first opened. It has text columns
 * for the URL, name, id, duration, sType and flag of each recording, beside an integer _id.
 */
package com.brataren.moyinbianshengqi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MakeHelper extends SQLiteOpenHelper {
    public static String TABLE_NAME = "make_table";
    public static int VERSION = 1;

    public MakeHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        // The table name doubles as the database file name. VERSION is fixed here, so callers pass
        // only a cursor factory.
        super(context, TABLE_NAME, factory, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String s = "create table " + MakeHelper.TABLE_NAME + "(" +
                "_id integer," +
                "voiceUrl text," +
                "voiceName text," +
                "voiceId text," +
                "duration text," +
                "sType text," +
                "flag text)";
        db.execSQL(s);
    }

    /**
     * Empty, so a higher VERSION leaves the existing table and its rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
