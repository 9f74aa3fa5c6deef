/*
 * Turns on forceUp in the backend's version data, then starts HomeActivity three times and checks
 * which dialogs show. Without permissions, the first start shows a forced update that cannot be
 * cancelled, next to a permission prompt whose confirm button requests microphone and storage. A
 * second start shows only the update, and so does a third with the permissions granted. Both
 * dialogs are found by a view they contain, through shown. The version object is shared backend
 * data, so the finally block turns forceUp off again.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Without storage and microphone permission Home prompts (once per two days); it checks for a newer version on every start. */
@RunWith(RobolectricTestRunner.class)
public class HomePromptTest {

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void promptsOnceAndShowsTheForcedUpdate() {
        // data() returns the backend's own JSON object, so this change is what the app reads until
        // the finally block undoes it.
        JsonObject version = TestSupport.backend().data().getAsJsonObject("version");
        version.addProperty("forceUp", true);
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            TestSupport.waitFor(() -> shown(R.id.update_title) != null);
            Dialog update = shown(R.id.update_title);
            assertEquals("[1.1.0]新版本上线", ((TextView) update.findViewById(R.id.update_title)).getText().toString());
            // A forced update hides its cancel button.
            assertEquals(View.INVISIBLE, update.findViewById(R.id.cancel_update).getVisibility());

            Dialog prompt = shown(R.id.tv_sure);
            assertEquals("权限申请", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
            prompt.findViewById(R.id.tv_sure).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(prompt.isShowing());
            // The requested permissions must include both the microphone and storage, in any
            // order.
            assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).containsAll(
                    Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)));

            // started again within two days, an account id cleared meanwhile: the update check only
            update.dismiss();
            SharedPreferencesUtil.clearAccId(home);
            Robolectric.buildActivity(HomeActivity.class).setup();
            TestSupport.waitFor(() -> shown(R.id.update_title) != null);
            // The permission prompt is not shown a second time.
            assertNull(shown(R.id.tv_sure));

            // with the permissions granted Home still checks for a newer version
            shown(R.id.update_title).dismiss();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Robolectric.buildActivity(HomeActivity.class).setup();
            TestSupport.waitFor(() -> shown(R.id.update_title) != null);
        } finally {
            version.addProperty("forceUp", false);
        }
    }

    private static Dialog shown(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs can still be in the shown list, so only those still showing count.
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }
}
