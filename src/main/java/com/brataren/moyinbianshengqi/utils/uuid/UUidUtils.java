/*
 * Returns a per-install id: a random UUID made on the first call and kept in the device_uuid
 * preferences under the key oaid.
 */
package com.brataren.moyinbianshengqi.utils.uuid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识：第一次生成一个随机 UUID 并保存，以后都用它
 */
public class UUidUtils {

    private static final String SP_NAME = "device_uuid";
    private static final String KEY = "oaid";

    public static String getOaid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is on disk before it is returned.
            sp.edit().putString(KEY, id).commit();
        }
        return id;
    }
}
