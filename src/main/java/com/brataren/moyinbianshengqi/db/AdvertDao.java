/*
 * Records vId strings in the advert_table SQLite table and checks whether a given vId has been
 * recorded. The helper is created on the first call to add or query, and each call opens and
 * closes its own connection.
 */
package com.brataren.moyinbianshengqi.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

public class AdvertDao {
    private Context context;
    private AdvertHelper advertHelper;
    /**
     * Written by query and kept between calls. If a later query matches no row, it still holds the
     * earlier value, which then equals the new vId only when the same vId is asked for again.
     */
    private String result;

    public AdvertDao(Context context) {
        this.context = context;
    }

    //创建库
    private void createDB() {
        advertHelper = new AdvertHelper(context, AdvertHelper.TABLE_NAME, null, AdvertHelper.VERSION);
    }

    //添加记录
    public void add(String vId) {
        if (advertHelper == null) {
            createDB();
        }
        SQLiteDatabase db = advertHelper.getWritableDatabase();
        // Passing null for _id leaves that column null, since the table declares no key; the same
        // vId can be added more than once.
        db.execSQL("insert into " + AdvertHelper.TABLE_NAME + "(_id,vId) values(null,?)", new Object[]{vId});
        Log.e("advert--->", "add success");
        db.close();
    }


    //查询单条
    public boolean query(String vId) {
        if (advertHelper == null) {
            createDB();
        }
        // An empty vId returns false before the database is opened; a null vId throws here.
        if (vId.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = advertHelper.getReadableDatabase();
        Cursor cursor = db.query(AdvertHelper.TABLE_NAME, new String[]{"vId"}, "vId=?", new String[]{vId}, null, null, null);
        while (cursor.moveToNext()) {
            result = cursor.getString(cursor.getColumnIndex("vId"));
        }
        cursor.close();
        db.close();
        if (TextUtils.isEmpty(result)) {
            return false;
        } else {
            return result.equals(vId);
        }
    }
}
