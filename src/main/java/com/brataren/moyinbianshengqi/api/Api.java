package com.brataren.moyinbianshengqi.api;

import android.os.Build;

/**
 * Server address and the device fields every request head carries.
 */
public class Api {
    /**
     * Set with the system property "moyin.api"; by default the backend on this machine.
     */
    public static final String BASE_URL = System.getProperty("moyin.api", "http://127.0.0.1:8866/");

    public static final String BRAND = Build.BRAND;

    public static final String DEVICE_MODEL = Build.MODEL;

    /**
     * The device id, filled in by SplashActivity at start.
     */
    public static String UUID = "";
}
