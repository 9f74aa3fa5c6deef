/*
 * Creates the advert_table schema, with an integer _id and a text vId, the first time the database
 * is opened.
 */
package com.brataren.moyinbianshengqi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdvertHelper extends SQLiteOpenHelper {
    public static String TABLE_NAME = "advert_table";
    public static int VERSION = 1;

    public AdvertHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is a plain integer column, not a primary key, so AdvertDao's inserts with null store
        // null there.
        String s = "create table " + AdvertHelper.TABLE_NAME + "(" +
                "_id integer," +
                "vId text)";
        db.execSQL(s);
    }

    /**
     * Left empty, so raising VERSION keeps the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
