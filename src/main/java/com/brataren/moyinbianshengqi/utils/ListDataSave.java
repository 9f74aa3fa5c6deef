/*
 * Stores lists of strings as JSON in a private SharedPreferences file, one key per tag, and reads
 * them back as ArrayList.
 */
package com.brataren.moyinbianshengqi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 把字符串列表以 json 存进 SharedPreferences
 */
public class ListDataSave {

    private final SharedPreferences preferences;

    public ListDataSave(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    /**
     * 保存列表，空列表也照存，用来清空历史
     */
    public void setDataList(String tag, List<String> dataList) {
        // apply writes to disk in the background, but getDataList sees the new value at once. A
        // null list is stored as the JSON text null.
        preferences.edit().putString(tag, new Gson().toJson(dataList)).apply();
    }

    /**
     * 取列表，没有时返回空列表(可修改)
     */
    public List<String> getDataList(String tag) {
        String json = preferences.getString(tag, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // A stored JSON null reads back as null rather than an empty list.
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }
}
