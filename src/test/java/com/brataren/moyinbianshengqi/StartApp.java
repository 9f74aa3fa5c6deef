/*
 * Drives the app's real screens under Robolectric and prints the visible text of each one. start
 * launches an activity from an intent, idles the main looper and prints its window; print and
 * collect walk the view tree depth-first and list every visible, non-empty TextView. The test
 * follows the launch intent to the first screen, taps the consent dialog's button and starts the
 * activity that screen launched next. It then dismisses any dialogs still showing, taps each of
 * the four home tabs and prints the fragment the pager is showing.
 */
package com.brataren.moyinbianshengqi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, from the manifest's launcher activity, against the backend at
 * "moyin.api", and prints what each screen shows as a user goes: consent dialog, accept, home and its tabs.
 * Not part of the test run: README says how to start it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The launcher intent names the manifest's entry activity, so the walk starts where a user
        // would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        Dialog consent = ShadowDialog.getLatestDialog();
        print("consent dialog", consent.getWindow().getDecorView());
        System.out.println("> tap 同意");
        consent.findViewById(R.id.splash_dialog_t).performClick();
        // The next activity is taken from what the first one recorded as started, because
        // Robolectric does not start it by itself.
        Activity home = start(shadowOf(splash).getNextStartedActivity());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                print("dialog", dialog.getWindow().getDecorView());
                System.out.println("> close it");
                dialog.dismiss();
            }
        }
        int[] tabs = {R.id.radio_changer, R.id.radio_voice, R.id.radio_collect, R.id.radio_user};
        for (int tab : tabs) {
            TextView button = home.findViewById(tab);
            System.out.println("> tap tab " + button.getText());
            button.performClick();
            // Two looper drains around a real 1.5 s sleep give background loads time to post their
            // results; waitFor(() -> true) idles the main looper just once.
            TestSupport.waitFor(() -> true);
            Thread.sleep(1500);
            TestSupport.waitFor(() -> true);
            ViewPager pager = home.findViewById(R.id.home_viewpager);
            // Looks up the current page's fragment by its switcher tag, which is built from the
            // pager id and the current item.
            print("tab " + button.getText(), ((AppCompatActivity) home).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.home_viewpager + ":" + pager.getCurrentItem()).getView());
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // asSubclass fails at once if the intent names a class that is not an Activity.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        TestSupport.waitFor(() -> true);
        print(c.getSimpleName(), a.getWindow().getDecorView());
        return a;
    }

    private static void print(String title, View root) {
        StringBuilder out = new StringBuilder("== " + title + " ==\n");
        collect(root, out);
        System.out.println(out);
    }

    private static void collect(View v, StringBuilder out) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
