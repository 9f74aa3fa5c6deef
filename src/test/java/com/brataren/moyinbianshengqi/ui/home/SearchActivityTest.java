/*
 * Tests search history and paged results in SearchActivity. History is seeded through ListDataSave
 * under the file his and the key histroy, and the screen reads it on start into the flow layout.
 * Each submitted term is then checked both in the views and in the stored list. Results come ten a
 * page, tapping a result opens its voices, and a term with no matches empties the list. A second
 * SearchActivity then clears the shared history after its confirm dialog.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.utils.ListDataSave;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search history (newest first, at most 8, a repeat moved to the front, cleared after a confirm) and results ten a page. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void historyAndPagedResults() {
        ListDataSave save = new ListDataSave(RuntimeEnvironment.getApplication(), "his");
        // Eight entries fill the history, so the next new term must push out the oldest.
        save.setDataList("histroy", Arrays.asList("h8", "h7", "h6", "h5", "h4", "h3", "h2", "h1"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup history = search.findViewById(R.id.id_flowlayouthot);
        assertEquals(8, history.getChildCount());

        ((EditText) search.findViewById(R.id.et_searchtext_search_1)).setText("开黑");
        search.findViewById(R.id.buttonback).performClick();
        // A ninth term keeps the count at eight: h1 is dropped and the new term takes position 0.
        assertEquals(8, history.getChildCount());
        assertEquals("开黑", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals(Arrays.asList("开黑", "h8", "h7", "h6", "h5", "h4", "h3", "h2"), save.getDataList("histroy"));

        RecyclerView list = search.findViewById(R.id.search_list);
        // The first page holds ten rows plus the load-more footer.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10 + 1);
        list.scrollToPosition(10);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12 + 1);
        // two rows, fewer than a page: the last one, no further page is asked for
        assertEquals(LoadMoreStatus.End, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule().getLoadMoreStatus());
        list.scrollToPosition(0);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first result opens package 201.
        assertEquals("201", shadowOf(search).getNextStartedActivity().getStringExtra("packageVoiceId"));

        // a term already in the full history moves to the front, and it finds nothing: the old rows go
        ((EditText) search.findViewById(R.id.et_searchtext_search_1)).setText("h5");
        search.findViewById(R.id.buttonback).performClick();
        assertEquals(Arrays.asList("h5", "开黑", "h8", "h7", "h6", "h4", "h3", "h2"), save.getDataList("histroy"));
        TestSupport.waitFor(() -> search.findViewById(R.id.n_c).getVisibility() == View.VISIBLE);
        // getChildCount counts attached views, so zero shows the old result rows were removed from
        // the list.
        assertEquals(0, list.getChildCount());

        // A fresh screen reads the same stored history, which shows it persists across instances.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        again.findViewById(R.id.his_clear).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // After the button with id out_cancel is tapped, the dialog closes and both the chips and
        // the stored list are empty.
        confirm.findViewById(R.id.out_cancel).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.id_flowlayouthot)).getChildCount());
        assertTrue(save.getDataList("histroy").isEmpty());
    }
}
