/*
 * Walks from the user tab's second menu row to the help page and checks that it lists five
 * feedback categories. It opens the fourth category and submits text twice: a three-character text
 * gets the minimum-length toast, and a longer text gets the success toast and finishes the form.
 * The backend's recorded feedback must then end with the category code and the exact text.
 */
package com.brataren.moyinbianshengqi.ui.user;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.ui.home.HomeActivity;
import com.brataren.moyinbianshengqi.ui.splash.LoginActivityTest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help and feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void fiveCategoriesAndOnlyTextLongerThanFourIsSent() {
        LoginActivityTest.login("13800000022");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ListView) UserFragmentTest.userTab(home).findViewById(R.id.user_list)).performItemClick(null, 1, 1);
        // Row 1 of the user menu is the help entry. Its recorded intent is replayed to build the
        // page.
        FragmentActivity help = Robolectric.buildActivity(FragmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView types = help.findViewById(R.id.help_type_list);
        assertEquals(5, types.getCount());
        // Position 3 is the fourth category. The form's title and the type the backend receives
        // (PROD_SUGGEST) both follow from this choice.
        types.performItemClick(null, 3, 3);
        FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class,
                shadowOf(help).getNextStartedActivity()).setup().get();
        assertEquals("产品建议", ((TextView) form.findViewById(R.id.help_title)).getText().toString());

        EditText content = form.findViewById(R.id.help_content);
        // Three characters is below the minimum of four that the toast names. The toast is
        // asserted at once without waitFor, so the length check is expected before any request.
        content.setText("多些音");
        form.findViewById(R.id.help_commit).performClick();
        assertEquals("填写内容不可小于4个字符", ShadowToast.getTextOfLatestToast());
        content.setText("希望多些语音包");
        form.findViewById(R.id.help_commit).performClick();
        TestSupport.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        // Taking the last element checks the most recent submission, whatever else was recorded
        // before it.
        List<JsonObject> sent = TestSupport.backend().feedback();
        JsonObject last = sent.get(sent.size() - 1);
        assertEquals("PROD_SUGGEST", last.get("type").getAsString());
        assertEquals("希望多些语音包", last.get("content").getAsString());
    }
}
