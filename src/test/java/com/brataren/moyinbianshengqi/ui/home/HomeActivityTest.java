/*
 * Checks HomeActivity without any backend set up. Each bottom tab must select its own pager page,
 * and back must start the launcher instead of leaving the app. The help icon opens HelpActivity,
 * whose list has four entries, and tapping an entry expands it to show one picture view.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brataren.moyinbianshengqi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tabs and back; help from the changer tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void tabsSwitchThePagerAndBackGoesToTheLauncher() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.home_viewpager);
        int[] tabs = {R.id.radio_voice, R.id.radio_collect, R.id.radio_user, R.id.radio_changer};
        // Pager index for each tab above: changer is page 0, and it is clicked last, so the pager
        // also moves back to the start.
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) home.findViewById(tabs[i])).performClick();
            // The page change is posted to the main looper, so it is run before the pager is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], pager.getCurrentItem());
        }

        home.onBackPressed();
        Intent launcher = shadowOf(home).getNextStartedActivity();
        // Back sends the app to the launcher with an intent in the HOME category.
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void helpShowsTheEntriesOfHelpJsonEachOpeningToItsPicture() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_help).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        RecyclerView list = help.findViewById(R.id.rv_help);
        assertEquals(4, list.getAdapter().getItemCount());

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("如何导入本地音频？", ((android.widget.TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        // Tapping the root view expands the row.
        row.itemView.findViewById(R.id.root_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read again after idling, since the rebind after the tap may give a different holder.
        row = list.findViewHolderForAdapterPosition(1);
        assertEquals(android.view.View.VISIBLE, row.itemView.findViewById(R.id.frames).getVisibility());
        // The expanded row holds exactly one added child in add_layout.
        assertEquals(1, ((android.view.ViewGroup) row.itemView.findViewById(R.id.add_layout)).getChildCount());
    }
}
