/*
 * Defines the voice_collect table of collected voices, with an integer _id and text URL, name and
 * id columns, created the first time CollectDao opens the database.
 */
package com.brataren.moyinbianshengqi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyHelper extends SQLiteOpenHelper {
    public static String TABLE_NAME = "voice_collect";
    public static int VERSION = 1;

    public MyHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // CollectDao passes TABLE_NAME as the file name and VERSION as the version.
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String s = "create table " + MyHelper.TABLE_NAME + "(" +
                "_id integer," +
                "voiceUrl text," +
                "voiceName text," +
                "voiceId text)";
        db.execSQL(s);
    }

    /**
     * Empty, so raising VERSION keeps the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
