/*
 * Wraps one shared Gson for converting objects to and from JSON and for building JSON request
 * bodies. It also reads text files from assets.
 */
package com.brataren.moyinbianshengqi.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * JSON helpers around one shared Gson.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * The object's JSON as a request body.
     */
    public static RequestBody toRequestBody(Object object) {
        // The charset in the media type makes OkHttp encode the JSON string as UTF-8.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson(object));
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Reads a file from assets into a string.
     */
    public static String getJsonFile(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so lines are joined with nothing between them. For
                // JSON this only removes whitespace.
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After a read failure, the text gathered so far is returned; this is empty if the file
        // could not be opened.
        return builder.toString();
    }
}
