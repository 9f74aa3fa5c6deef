/*
 * Wraps Android SharedPreferences in static helpers that read, write, remove and clear values in
 * four private preference files: a general one for strings, ints and longs, one for booleans, one
 * for tokens and one for account ids. Each file's handle is fetched on the first call that touches
 * it and cached in a static field, so only that first call needs a usable Context. Getters return
 * the caller's default when a key is absent. Value writes use apply, except putBoolean, which
 * commits like the remove and clear methods.
 */
package com.brataren.moyinbianshengqi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sp保存工具类*
 */
public class SharedPreferencesUtil {
    /**
     * Name of the general file shared by the string, int and long methods; since they share one
     * key space, reading a key with a getter of another type throws ClassCastException.
     */
    private static final String SharedPreferencesName = "BeePay";
    /**
     * Null until the first string, int or long call, then reused by every later call.
     */
    private static SharedPreferences mSharedPreferences;
    private static final String TokenSpName = "token_name";
    private static SharedPreferences mTokenSp;
    private static SharedPreferences mAccIdSp;
    private static final String AccountIdSpName = "accountId_name";

    /**
     * Booleans have their own file, so a boolean key never collides with a same-named key in the
     * general file.
     */
    private static SharedPreferences boolSp;
    private static final String boolSpName = "bool_name";

    public static void putBoolean(Context context, String key, Boolean object) {
        if (boolSp == null) {
            boolSp = context.getSharedPreferences(boolSpName, Context.MODE_PRIVATE);
        }
        // commit writes to disk on the calling thread and its success result is ignored.
        boolSp.edit().putBoolean(key, object).commit();
    }

    public static boolean getBoolean(Context context, String key, Boolean defValue) {
        if (boolSp == null) {
            boolSp = context.getSharedPreferences(boolSpName, Context.MODE_PRIVATE);
        }
        return boolSp.getBoolean(key, defValue);
    }

    public static void removeBool(Context context, String key) {
        if (boolSp == null) {
            boolSp = context.getSharedPreferences(boolSpName, Context.MODE_PRIVATE);
        }
        boolSp.edit().remove(key).commit();
    }


    /**
     * 储存String
     */
    public static void putString(Context context, String key, String object) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(SharedPreferencesName,
                    Context.MODE_PRIVATE);
        }
        // apply updates the in-memory copy at once, so a following getString sees the value, and
        // writes to disk in the background.
        mSharedPreferences.edit().putString(key, object).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(SharedPreferencesName,
                    Context.MODE_PRIVATE);
        }
        return mSharedPreferences.getString(key, defValue);
    }

    public static void removeString(Context context, String key) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(SharedPreferencesName,
                    Context.MODE_PRIVATE);
        }
        mSharedPreferences.edit().remove(key).commit();
    }

    /**
     * 储存token
     */
    public static void putToken(Context context, String key, String object) {
        if (mTokenSp == null) {
            mTokenSp = context.getSharedPreferences(TokenSpName, Context.MODE_PRIVATE);
        }
        // Tokens live apart from the general file, so clearToken can wipe them without touching
        // other settings.
        mTokenSp.edit().putString(key, object).apply();
    }

    public static String getToken(Context context, String key, String defValue) {
        if (mTokenSp == null) {
            mTokenSp = context.getSharedPreferences(TokenSpName, Context.MODE_PRIVATE);
        }
        return mTokenSp.getString(key, defValue);
    }

    /**
     * 存储accountId
     */
    public static void putAccId(Context context, String key, String object) {
        if (mAccIdSp == null) {
            mAccIdSp = context.getSharedPreferences(AccountIdSpName, Context.MODE_PRIVATE);
        }
        mAccIdSp.edit().putString(key, object).apply();
    }

    public static String getAccId(Context context, String key, String defValue) {
        if (mAccIdSp == null) {
            mAccIdSp = context.getSharedPreferences(AccountIdSpName, Context.MODE_PRIVATE);
        }
        return mAccIdSp.getString(key, defValue);
    }

    /**
     * 清空accountId
     */
    public static void clearAccId(Context context) {
        if (mAccIdSp == null) {
            mAccIdSp = context.getSharedPreferences(AccountIdSpName, Context.MODE_PRIVATE);
        }
        // clear drops every key in the account-id file, not just one.
        mAccIdSp.edit().clear().commit();
    }

    /**
     * 清空token值
     */
    public static void clearToken(Context context) {
        if (mTokenSp == null) {
            mTokenSp = context.getSharedPreferences(TokenSpName, Context.MODE_PRIVATE);
        }
        mTokenSp.edit().clear().commit();
    }

    public static void putInt(Context context, String key, int object) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(SharedPreferencesName,
                    Context.MODE_PRIVATE);
        }
        mSharedPreferences.edit().putInt(key, object).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(SharedPreferencesName,
                    Context.MODE_PRIVATE);
        }
        // Example: after putInt(ctx, "n", 5) then removeInt(ctx, "n"), getInt(ctx, "n", -1)
        // returns -1.
        return mSharedPreferences.getInt(key, defValue);
    }

    public static void removeInt(Context context, String key) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(SharedPreferencesName,
                    Context.MODE_PRIVATE);
        }
        mSharedPreferences.edit().remove(key).commit();
    }

    /**
     * 储存long
     */
    public static void putLong(Context context, String key, long object) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(SharedPreferencesName,
                    Context.MODE_PRIVATE);
        }
        mSharedPreferences.edit().putLong(key, object).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(SharedPreferencesName,
                    Context.MODE_PRIVATE);
        }
        // A key stored through putInt holds an Integer, which is not widened here, so reading it
        // as a long throws ClassCastException.
        return mSharedPreferences.getLong(key, defValue);
    }
}
