package com.brataren.moyinbianshengqi.share;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.db.CollectDao;
import com.brataren.moyinbianshengqi.ui.home.HomeActivity;
import com.brataren.moyinbianshengqi.ui.splash.LoginActivityTest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Reporting one of the backend's voices from the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Starts the shared backend once for the run so that the app's requests get answers.
        TestSupport.backend();
    }

    @Test
    public void reportSendsTheReasonAndShowsSuccess() {
        LoginActivityTest.login("13800000010");
        // a voice of the backend's package 101, collected earlier
        new CollectDao(app).InsertCollect(System.getProperty("moyin.api") + "voice/10101.wav", "你好呀", "10101");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.radio_collect).performClick();
        TestSupport.waitFor(() -> true);
        RecyclerView list = home.findViewById(R.id.rv_collect);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_img).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The report icon has to be visible for this voice before the test taps it.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.share_icon_3).getVisibility());
        sheet.findViewById(R.id.share_icon_3).performClick();

        // Takes the reason picker to be the newest dialog, with its reasons as direct children of
        // the first view in its content frame; each TextView whose text matches is clicked.
        ViewGroup reasons = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < reasons.getChildCount(); i++) {
            View row = reasons.getChildAt(i);
            if (row instanceof TextView && "版权问题".equals(((TextView) row).getText().toString())) {
                row.performClick();
            }
        }
        // The request finishes on another thread, so the main looper runs until the toast appears,
        // for at most waitFor's 15 s.
        TestSupport.waitFor(() -> "投诉成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> sent = TestSupport.backend().reports();
        // Only the newest report is checked, since other tests in the same run may also have
        // reported to the shared backend.
        JsonObject last = sent.get(sent.size() - 1);
        assertEquals("10101", last.get("resourceId").getAsString());
        assertEquals("COPYRIGHT", last.get("type").getAsString());
    }
}
