/*
 * Opens the user info screen from the user tab and edits it end to end. It checks the masked phone
 * row, then edits the nickname and signature through a separate edit page, with one armed backend
 * failure first. It also sets an avatar chosen through a content-picker result. Finally it asks
 * the backend for the account through BaseActivity.getInfo. It checks the nickname and signature,
 * and that the avatar URL serves the same bytes as the IMG_ file left in the cache directory.
 * edit() waits for the list to show each new text, so the edits run one after another.
 */
package com.brataren.moyinbianshengqi.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.base.BaseActivity;
import com.brataren.moyinbianshengqi.bean.user.UserInfoBean;
import com.brataren.moyinbianshengqi.ui.home.HomeActivity;
import com.brataren.moyinbianshengqi.ui.splash.LoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Edit the nickname, the signature and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void nicknameSignatureAndAvatarAreSavedOnTheBackend() throws Exception {
        LoginActivityTest.login("13800000020");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        android.view.View tab = UserFragmentTest.userTab(home);
        // The nickname's "用户" prefix shows that the account has loaded before the info page is
        // opened.
        TestSupport.waitFor(() -> ((TextView) tab.findViewById(R.id.user_nick_name)).getText().toString().startsWith("用户"));
        tab.findViewById(R.id.user_launch_to_info).performClick();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = info.findViewById(R.id.edit_list);
        // Row 1 is the phone with its middle four digits masked: 13800000020 becomes 138****0020.
        assertEquals("138****0020", row(list, 1));

        // The next EDIT_USER_INFO call fails and produces the network-error toast. edit() still
        // waits for row 0 to show "小红", and the following edit saves "小明".
        TestSupport.backend().failNext("EDIT_USER_INFO");
        edit(info, list, 0, "小红");
        TestSupport.waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        edit(info, list, 0, "小明");
        edit(info, list, 2, "今天也要开心");

        info.findViewById(R.id.info_user_icon).performClick();
        // The wait's condition already holds, and it sits between the tap and reading the picker
        // intent.
        TestSupport.waitFor(() -> true);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 40x30 PNG is written to the files dir and returned as the picker result's data URI.
        File photo = new File(info.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The count is taken before the result is delivered, so the wait below ends only on a
        // toast shown after the pick.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        UserInfoBean.ResultBean saved = info(info);
        assertEquals("小明", saved.getNickname());
        assertEquals("今天也要开心", saved.getAutograph());
        // The upload leaves an IMG_-prefixed file in the cache dir. The first one found is
        // compared byte for byte with what the saved avatar URL serves.
        File[] uploaded = info.getCacheDir().listFiles((dir, name) -> name.startsWith("IMG_"));
        try (InputStream in = new URL(saved.getHeadImg()).openStream()) {
            assertArrayEquals(Files.readAllBytes(uploaded[0].toPath()), in.readAllBytes());
        }
    }

    /** Taps a row, types the text in EditInfoFragment, saves and waits for the row to show it. */
    private static void edit(UserInfoActivity info, ListView list, int row, String text) {
        // The click records the edit page's intent, and building a FragmentActivity from it is
        // what opens the page.
        list.performItemClick(null, row, row);
        FragmentActivity edit = Robolectric.buildActivity(FragmentActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.edit_info_text)).setText(text);
        // Saving is done through the toolbar's right text.
        edit.findViewById(R.id.toolbar_right_text).performClick();
        TestSupport.waitFor(() -> text.equals(row(list, row)));
    }

    /** Row i's text, drawn into the view of another row as a scrolling list does. */
    private static String row(ListView list, int i) {
        // (i + 1) % 3 picks another of the three rows; for example, row 2 is drawn into row 0's
        // view. The check therefore fails if getView keeps a recycled view's text.
        View other = list.getAdapter().getView((i + 1) % 3, null, list);
        return ((TextView) list.getAdapter().getView(i, other, list).findViewById(R.id.edit_content)).getText().toString();
    }

    /** The account as the backend now answers it. */
    static UserInfoBean.ResultBean info(BaseActivity activity) {
        // A one-element array lets the anonymous callback store the answer. onError leaves it
        // null, and the wait keeps polling.
        UserInfoBean[] bean = new UserInfoBean[1];
        activity.getInfo(new BaseActivity.InfoCallback() {
            @Override
            public void onInfo(UserInfoBean b) {
                bean[0] = b;
            }

            @Override
            public void onError(String s) {
            }
        });
        TestSupport.waitFor(() -> bean[0] != null);
        return bean[0].getResult();
    }
}
