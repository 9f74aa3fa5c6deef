/*
 * Checks that each paged list stops asking for pages once the backend runs out: the MORE category
 * list, a package's VOICE_CONTENT list and the search results. The loadToEnd helper keeps
 * scrolling to the last adapter position, which binds the load-more footer. It stops once the
 * load-more module reports End and returns the data row count. Search is also checked to restart
 * at page one when a new term is entered and to show the empty view when nothing matches.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.ui.user.FragmentActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Paging of the category list, a package's voices and the search: each list ends after its last page; a new search starts again at page one. */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void categoryListEndsAfterItsLastPage() {
        // Category 2 holds 24 entries, reached through pages of twenty.
        assertEquals(24, loadToEnd(open("MORE", "packageId", "2")));
    }

    @Test
    public void voicesEndAfterTheLastPage() {
        // Package 101 holds 18 voices: one page of fifteen plus three more.
        assertEquals(18, loadToEnd(open("VOICE_CONTENT", "packageVoiceId", "101")));
    }

    @Test
    public void aNewSearchStartsAtPageOneAndNoneFoundShowsTheEmptyState() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.search_list);
        search("开黑", search);
        assertEquals(12, loadToEnd(list));

        // A new term must replace the earlier 12 rows rather than append to them, so one match
        // leaves exactly one row.
        search("萌妹撒娇", search);
        TestSupport.waitFor(() -> adapter(list).getData().size() == 1);
        search("没有这个", search);
        TestSupport.waitFor(() -> search.findViewById(R.id.n_t).getVisibility() == View.VISIBLE);
        assertEquals(0, adapter(list).getData().size());
    }

    private static void search(String text, SearchActivity search) {
        ((EditText) search.findViewById(R.id.et_searchtext_search_1)).setText(text);
        // The view with id buttonback submits the search.
        search.findViewById(R.id.buttonback).performClick();
    }

    private static RecyclerView open(String fragment, String key, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("fragmentName", fragment).putExtra(key, id);
        return Robolectric.buildActivity(FragmentActivity.class, intent).setup().get().findViewById(R.id.more_list);
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** Scrolls to the bottom until load-more has ended; the rows then shown. */
    private static int loadToEnd(RecyclerView list) {
        // Waits for the first page before scrolling, so the footer is not hit while the list is
        // still empty.
        TestSupport.waitFor(() -> !adapter(list).getData().isEmpty());
        TestSupport.waitFor(() -> {
            // getItemCount includes the footer, so the last position is the load-more row, whose
            // binding requests the next page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return adapter(list).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End;
        });
        return adapter(list).getData().size();
    }
}
