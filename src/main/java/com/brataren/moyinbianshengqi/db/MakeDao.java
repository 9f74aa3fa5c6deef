/*
 * Manages voice recordings in the make_table SQLite table. It inserts rows tagged with a flag
 * string, lists the rows for one flag as MakeBean objects, and renames, checks and deletes rows by
 * voiceId. Every public method first calls createDB, which builds the MakeHelper once and reuses
 * it, then opens a connection and closes it before returning. Rows are matched by voiceId alone,
 * so each id-keyed operation acts on every row that shares the id.
 */
package com.brataren.moyinbianshengqi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.brataren.moyinbianshengqi.bean.collect.MakeBean;

import java.util.ArrayList;
import java.util.List;

public class MakeDao {
    private MakeHelper mHelper;
    private Context context;

    public MakeDao(Context context) {
        this.context = context;
    }

    //创建库
    private void createDB() {
        if (mHelper == null) {
            // MakeHelper names the database file after the table and uses version 1.
            mHelper = new MakeHelper(context, null);
        }
    }

    //添加记录
    public void insert(String duration, String sType, String url, String name, String id, String flag) {
        createDB();
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String sql = "insert into " + MakeHelper.TABLE_NAME + "(_id,voiceUrl,voiceName,voiceId,duration,sType,flag) values(null,?,?,?,?,?,?)";
        // Arguments arrive as duration, sType, url, name, id, flag but are bound in column order:
        // voiceUrl, voiceName, voiceId, duration, sType, flag. For example, insert("12", "a", "u",
        // "n", "7", "1") stores voiceUrl "u" and duration "12".
        db.execSQL(sql, new Object[]{url, name, id, duration, sType, flag});
        Log.d("song--->", "insert success");
        db.close();
    }

    //查询单条
    public boolean queryOne(String id) {
        createDB();
        // An empty id returns false without opening the database; a null id throws.
        if (id.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.query(MakeHelper.TABLE_NAME, new String[]{"voiceId"}, "voiceId=?", new String[]{id}, null, null, null);
        String result = "";
        // Only the first matching row is read, since any match shows the id exists.
        if (cursor.moveToNext()) {
            result = cursor.getString(cursor.getColumnIndex("voiceId"));
        }
        cursor.close();
        db.close();
        if (TextUtils.isEmpty(result)) {
            return false;
        } else {
            return result.equals(id);
        }
    }

    public void removeOne(String id) {
        createDB();
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.execSQL("delete from " + MakeHelper.TABLE_NAME + " where voiceId = ?", new Object[]{id});
        Log.d("song--->", "delete success");
        db.close();
    }

    //查询全部

    public List<MakeBean> queryAll(String flag) {
        createDB();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        List<MakeBean> list = new ArrayList<>();
        String voiceUrl;
        String voiceName;
        String voiceId; //把每一条查询出来的信息封装到对象中
        String duration;
        String sType;
        // flag is stored as text, so the match is on the exact string: rows inserted with flag "1"
        // are not found by "01".
        Cursor cursor = db.query(MakeHelper.TABLE_NAME, null, "flag=?", new String[]{flag}, null, null, null);
        while (cursor.moveToNext()) {
            voiceUrl = cursor.getString(cursor.getColumnIndex("voiceUrl"));
            voiceName = cursor.getString(cursor.getColumnIndex("voiceName"));
            voiceId = cursor.getString(cursor.getColumnIndex("voiceId"));//处于某一行的时候 根据某一列列名找到列的索引
            duration = cursor.getString(cursor.getColumnIndex("duration"));
            sType = cursor.getString(cursor.getColumnIndex("sType"));
            // MakeBean takes name, id, URL, duration, sType, an order different from the table
            // columns.
            MakeBean makeBean = new MakeBean(voiceName, voiceId, voiceUrl, duration, sType);
            list.add(makeBean);
        }
        Log.d("song--->", "query  All" + list.size());
        cursor.close();
        db.close();
        return list;
    }

    //更新名字
    public void updateName(String id, String name) {
        createDB();
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("voiceName", name);
        // Renames every row with this voiceId; an unknown id updates nothing.
        db.update(MakeHelper.TABLE_NAME, contentValues, "voiceId=?", new String[]{id});
        db.close();
    }

    //批量移除
    public void removeMany(List<String> ids) {
        createDB();
        // A null list returns before the database is opened; an empty list opens and closes it
        // without deleting anything.
        if (ids == null) {
            return;
        }
        String sql;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        for (String id : ids) {
            sql = "delete from " + MakeHelper.TABLE_NAME + " where voiceId = ?";
            // Each id runs its own delete outside any transaction, so a failure midway leaves the
            // earlier ids already removed.
            db.execSQL(sql, new Object[]{id});
        }

        Log.d("song--->", "delete many success");
        db.close();
    }
}
