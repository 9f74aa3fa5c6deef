/*
 * Sends a signature of at least 200 characters through EditModelImpl and reads it back through
 * UserModelImpl. The text mixes spaces, quotes, a backslash, markup, an entity, =, +, /, an emoji
 * and a newline. The edit must report success, and the fetched autograph must equal the sent text
 * exactly, so the whole request encoding and decoding round trip is checked for long input.
 */
package com.brataren.moyinbianshengqi.ui.user.mvp;

import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.bean.user.EditInfoBean;
import com.brataren.moyinbianshengqi.bean.user.NewAccountIdBean;
import com.brataren.moyinbianshengqi.bean.user.UserInfoBean;
import com.brataren.moyinbianshengqi.ui.splash.LoginActivityTest;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stand-in reads what the app's EncryptionUtils makes: many AES blocks, any characters. */
@RunWith(RobolectricTestRunner.class)
public class RequestDecryptionTest {

    @Test
    public void textOfAnyCharactersArrivesAsTheAppSentIt() {
        TestSupport.backend();
        LoginActivityTest.login("13800000040");
        StringBuilder text = new StringBuilder();
        // The piece is appended whole until the length reaches 200, so the text ends on a full
        // copy. Length counts UTF-16 units, so the emoji counts as two.
        while (text.length() < 200) {
            text.append("变声 \"引号\" \\ <b>&amp;</b> =+/ 😀\n");
        }
        HashMap<String, Object> head = new HashMap<>();
        head.put("appName", "MOYINBIANSHENGQI_BRATAREN");
        HashMap<String, Object> body = new HashMap<>();
        // The account id stored by the login above. The same head and body are reused for the info
        // request.
        body.put("accountId", SharedPreferencesUtil.getAccId(RuntimeEnvironment.getApplication(), "accountId", null));
        body.put("autograph", text.toString());
        body.put("vs", 0);
        EditInfoBean[] edited = new EditInfoBean[1];
        // The lambda stores the answer, and waitFor polls until it is set.
        new EditModelImpl().initEditInfo(head, body, bean -> edited[0] = bean);
        TestSupport.waitFor(() -> edited[0] != null);
        assertTrue(edited[0].isSuccess());

        UserInfoBean[] info = new UserInfoBean[1];
        // The callback fills info[0]. onNewAccountId leaves it null, which would keep the wait
        // polling.
        new UserModelImpl().initUserInfo(head, body, new UserCallBack() {
            @Override
            public void onUserInfoSuccess(UserInfoBean bean) {
                info[0] = bean;
            }

            @Override
            public void onNewAccountId(NewAccountIdBean bean) {
            }
        });
        TestSupport.waitFor(() -> info[0] != null);
        assertEquals(text.toString(), info[0].getResult().getAutograph());
    }
}
