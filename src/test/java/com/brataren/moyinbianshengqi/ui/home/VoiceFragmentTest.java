/*
 * Tests the voice tab on the home screen and the model behind it. The first test opens the tab and
 * waits for the nested package lists. It then checks the category title, six packages per row, the
 * lock labels, a logo loaded from the backend, the banner's target, the more link, and the footer
 * that swaps in a new batch of six. The second test calls VoiceModelImpl.initListById directly and
 * records, for each callback, the list count, or -1 when the callback ran off the main thread. It
 * requires exactly one main-thread callback with one list per id. The helpers read nested rows and
 * look up a package's access flag in the backend data.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.bean.home.ChangeBean;
import com.brataren.moyinbianshengqi.bean.home.ObjectBean;
import com.brataren.moyinbianshengqi.bean.home.VoicePackageBean;
import com.brataren.moyinbianshengqi.ui.home.adapter.HomeListAdapter2;
import com.brataren.moyinbianshengqi.ui.home.mvp.VoiceCallback;
import com.brataren.moyinbianshengqi.ui.home.mvp.VoiceModelImpl;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The voice tab's categories, six packages each with lock labels, "more", 换一批 and the banner. */
@RunWith(RobolectricTestRunner.class)
public class VoiceFragmentTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        // Grants recording permission before HomeActivity is built, so the screen starts as it
        // would after the user allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void categoriesLocksMoreBatchAndBanner() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.radio_voice).performClick();
        RecyclerView list = home.findViewById(R.id.home_list);
        // Each outer row hosts its own RecyclerView of packages, bound after the categories
        // arrive, so the test waits until the first one has children.
        TestSupport.waitFor(() -> packages(list, 0) != null && packages(list, 0).getChildCount() > 0);
        assertEquals(7, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("热门推荐", text(row, R.id.home_list_title_1));
        RecyclerView first = packages(list, 0);
        assertEquals(6, ((HomeListAdapter2) first.getAdapter()).getData().size());
        // The expected name and lock label for the first three packages; null means the label is
        // not visible.
        String[][] shown = {{"萌妹撒娇", null}, {"大叔低音", "广告解锁"}, {"御姐女王", "会员解锁"}};
        for (int i = 0; i < shown.length; i++) {
            View item = first.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(shown[i][0], text(item, R.id.list_item_text));
            TextView lock = item.findViewById(R.id.lock_text);
            // A hidden label is mapped to null so that one comparison covers both cases.
            assertEquals(shown[i][1], lock.getVisibility() == View.VISIBLE ? lock.getText().toString() : null);
        }
        // the package's logo, loaded from the backend
        ImageView logo = first.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_item_img);
        // The image loads asynchronously; a BitmapDrawable shows that a decoded picture has been
        // set.
        TestSupport.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable);

        home.findViewById(R.id.home_banner).performClick();
        Intent banner = shadowOf(home).getNextStartedActivity();
        assertEquals("VOICE_CONTENT", banner.getStringExtra("fragmentName"));
        // The banner must point at a free package; flagOf looks its id up in the backend data.
        assertEquals("FREE", flagOf(banner.getStringExtra("packageVoiceId")));

        list.scrollToPosition(1);
        TestSupport.waitFor(() -> packages(list, 1) != null && packages(list, 1).getChildCount() > 0);
        // The home_list_title_2 view of the second category is the more link, and it opens MORE
        // with that category's id.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.home_list_title_2).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals("MORE", more.getStringExtra("fragmentName"));
        assertEquals("2", more.getStringExtra("packageId"));

        // The first name is recorded so the swap can be detected when it changes, since the new
        // batch loads asynchronously.
        String before = text(packages(list, 1).findViewHolderForAdapterPosition(0).itemView, R.id.list_item_text);
        ((HomeListAdapter2) packages(list, 1).getAdapter()).getFooterLayout().findViewById(R.id.change).performClick();
        TestSupport.waitFor(() -> !before.equals(text(packages(list, 1).findViewHolderForAdapterPosition(0).itemView, R.id.list_item_text)));
        // The new batch still holds six packages.
        assertEquals(6, ((HomeListAdapter2) packages(list, 1).getAdapter()).getData().size());
    }

    @Test
    public void packageListsComeOnceOnTheMainThreadForAnyNumberOfCategories() {
        // Two ids and then seven, so the single-callback rule is checked for both a small and a
        // larger number of requests.
        for (List<String> ids : Arrays.asList(Arrays.asList("1", "2"), Arrays.asList("1", "2", "3", "4", "5", "6", "7"))) {
            List<Integer> got = new ArrayList<>(); // the sizes handed over; -1 off the main thread
            new VoiceModelImpl().initListById(RuntimeEnvironment.getApplication(), ids, new VoiceCallback() {
                public void onVoicePackageSuccess(VoicePackageBean bean) {
                }

                public void onVoiceListByIdSuccess(List<List<ObjectBean>> lists) {
                    got.add(Looper.myLooper() == Looper.getMainLooper() ? lists.size() : -1);
                }

                public void onChangeSuccess(ChangeBean bean) {
                }
            });
            TestSupport.waitFor(() -> !got.isEmpty());
            // Requires exactly one callback, delivered on the main thread, whose list count equals
            // the number of ids.
            assertEquals(Collections.singletonList(ids.size()), got);
        }
    }

    private static RecyclerView packages(RecyclerView list, int row) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(row);
        // Returns null while the row is unbound or its inner list has no adapter yet, so the waits
        // above can keep polling it.
        RecyclerView inner = h == null ? null : h.itemView.findViewById(R.id.home_list_s);
        return inner == null || inner.getAdapter() == null ? null : inner;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Searches every category's packages and returns null when no package has the id.
     */
    private static String flagOf(String id) {
        for (JsonElement c : TestSupport.backend().data().getAsJsonArray("categories")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("packages")) {
                if (p.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return p.getAsJsonObject().get("accessFlag").getAsString();
                }
            }
        }
        return null;
    }
}
