/*
 * Stores collected voices (URL, name, id) in the voice_collect SQLite table and reads them back,
 * either all as CollectBean objects or as a yes/no check for one voiceId. The MyHelper is built on
 * the first call to any method that needs it. Each method opens its own connection and closes it
 * before returning, so callers need no setup or teardown order.
 */
package com.brataren.moyinbianshengqi.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.brataren.moyinbianshengqi.bean.collect.CollectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库底层
 */
public class CollectDao {
    private MyHelper myHelper;
    private Context context;
    /**
     * Holds the last voiceId that Onequery read; it is cleared at the start of each lookup.
     */
    private String foundVoiceId;

    public CollectDao(Context context) {
        this.context = context;
    }

    //创建库
    private void createDB() {
        // The database file is named after the table, voice_collect, and uses version 1.
        myHelper = new MyHelper(context, MyHelper.TABLE_NAME, null, MyHelper.VERSION);
    }

    //添加收藏
    public void InsertCollect(String VoiceUrl, String VoiceName, String VoiceId) {
        if (myHelper == null) {
            createDB();
        }
        SQLiteDatabase db = myHelper.getWritableDatabase();
        // Nothing checks for an existing row, so inserting the same voiceId twice stores two rows;
        // Onequery can be called first to test for one.
        db.execSQL("insert into " + MyHelper.TABLE_NAME + "(_id,voiceUrl,voiceName,voiceId) values(null,?,?,?)", new Object[]{VoiceUrl, VoiceName, VoiceId});
        Log.d("song--->", "insert success");
        db.close();
    }

    //删除收藏
    public void DeleteCollect(String voiceId) {
        if (myHelper == null) {
            createDB();
        }
        SQLiteDatabase db = myHelper.getWritableDatabase();
        // Removes every row with this voiceId, duplicates included; an id with no rows changes
        // nothing.
        db.execSQL("delete from " + MyHelper.TABLE_NAME + " where voiceId = ?", new Object[]{voiceId});
        Log.d("song--->", "delete success");
        db.close();
    }
    //查询全部

    public List<CollectBean> Allquery() {
        if (myHelper == null) {
            createDB();
        }
        SQLiteDatabase db = myHelper.getReadableDatabase();
        List<CollectBean> list = new ArrayList<>();
        String voiceUrl;
        String voiceName;
        String voiceId; //把每一条查询出来的信息封装到对象中
        // There is no selection or ordering, so every row comes back in the order SQLite yields
        // it; an empty table gives an empty list.
        Cursor cursor = db.query(MyHelper.TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            voiceUrl = cursor.getString(cursor.getColumnIndex("voiceUrl"));
            voiceName = cursor.getString(cursor.getColumnIndex("voiceName"));
            voiceId = cursor.getString(cursor.getColumnIndex("voiceId"));//处于某一行的时候 根据某一列列名找到列的索引
            // CollectBean takes the URL, name and id in that order.
            CollectBean collect = new CollectBean(voiceUrl, voiceName, voiceId);
            list.add(collect);
        }
        Log.d("song--->", "query  All" + list.size());
        cursor.close();
        db.close();
        return list;
    }

    //查询单条
    public boolean Onequery(String voiceId) {
        if (myHelper == null) {
            createDB();
        }
        // An empty voiceId returns false before opening the database. A null voiceId throws here.
        if (voiceId.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = myHelper.getReadableDatabase();
        Cursor cursor = db.query(MyHelper.TABLE_NAME, new String[]{"voiceId"}, "voiceId=?", new String[]{voiceId}, null, null, null);
        // Reset so that a value from an earlier call cannot make a missing voiceId look found.
        foundVoiceId = null;
        while (cursor.moveToNext()) {
            foundVoiceId = cursor.getString(cursor.getColumnIndex("voiceId"));
        }
        cursor.close();
        db.close();
        if (TextUtils.isEmpty(foundVoiceId)) {
            return false;
        } else {
            // Any row read already matched voiceId=?, so this is true whenever at least one row
            // with a non-empty id exists.
            return foundVoiceId.equals(voiceId);
        }
    }
}
