/*
 * Starts the launcher's main activity to show the home screen. NEW_TASK lets a non-Activity
 * context start it.
 */
package com.brataren.moyinbianshengqi.utils;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {

    /**
     * 回到桌面，App 留在后台
     */
    public static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
