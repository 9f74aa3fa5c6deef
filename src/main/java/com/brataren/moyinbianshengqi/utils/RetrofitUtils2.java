package com.brataren.moyinbianshengqi.utils;

import retrofit2.Retrofit;

/**
 * Retrofit for the one-key login. It talks to the same backend as RetrofitUtils.
 */
public class RetrofitUtils2 {

    public static Retrofit getInstance() {
        return RetrofitUtils.getInstance();
    }
}
