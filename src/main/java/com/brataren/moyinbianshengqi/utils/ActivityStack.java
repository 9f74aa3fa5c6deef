/*
 * Keeps a single process-wide stack of Activity references, made lazily by getInstance under a
 * class lock.
 */
package com.brataren.moyinbianshengqi.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈
 */
public class ActivityStack {

    private static ActivityStack instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        // Checked again inside the lock so that two threads arriving together create only one
        // instance.
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        // Pushes onto the top; the same activity added twice appears twice.
        activityStack.add(activity);
    }
}
