package com.brataren.moyinbianshengqi;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric keeps one class loader for the whole run, so the app's static caches (preferences files,
 * the floating-window manager, the last click time, ButterKnife's click debouncing, which a test that ends
 * right after a click leaves switched off) would carry one test's state into the next, where a real
 * process starts with none. Reset before each test.
 */
public class ResetStatics implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        clear("com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil",
                "mSharedPreferences", "mTokenSp", "mAccIdSp", "boolSp");
        clear("com.brataren.moyinbianshengqi.utils.FloatManager", "mManager");
        clear("com.brataren.moyinbianshengqi.utils.MyUtils", "lastClickTime");
        if (android.os.Looper.getMainLooper() != null) {
            // its class makes a main-thread Handler when first loaded
            clear("butterknife.internal.DebouncingOnClickListener", "enabled");
        }
    }

    private void clear(String className, String... fields) {
        try {
            Class<?> c = Class.forName(className, true, getClass().getClassLoader());
            for (String name : fields) {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, f.getType() == long.class ? (Object) 0L : f.getType() == boolean.class ? (Object) true : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
