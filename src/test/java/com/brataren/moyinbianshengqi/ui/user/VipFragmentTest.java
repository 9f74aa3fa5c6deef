/*
 * Exercises the VIP page, opened either from the user tab's first row or directly with a
 * fragmentName extra of "VIP". open() waits until the products load and checks the first one.
 * paySheet() taps pay and waits for a new dialog that holds pay_bnt. The tests choose the second
 * product and try both pay channels without the account becoming VIP. They also check that paying
 * while logged out leads to login, that a forever_vip flag gets a refusal toast, and that an
 * expired account id is replaced when the page loads.
 */
package com.brataren.moyinbianshengqi.ui.user;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.ui.home.HomeActivity;
import com.brataren.moyinbianshengqi.ui.splash.LoginActivity;
import com.brataren.moyinbianshengqi.ui.splash.LoginActivityTest;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The VIP center, its pay sheet and the two channels; who may pay; the renewed account id there. */
@RunWith(RobolectricTestRunner.class)
public class VipFragmentTest {

    /**
     * Context for the isVip, token, forever_vip and accountId preference keys.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void productsPaySheetAndBothChannelsLeaveTheOrderUnpaid() {
        LoginActivityTest.login("13800000021");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ListView) UserFragmentTest.userTab(home).findViewById(R.id.user_list)).performItemClick(null, 0, 0);
        // open() has already checked the first product's title and its ¥18 price before the other
        // titles are read.
        FragmentActivity vip = open(shadowOf(home).getNextStartedActivity());
        assertEquals("年度会员", text(vip, R.id.price_text2));
        assertEquals("永久会员", text(vip, R.id.price_text3));
        // Selects the second product, and the pay sheet below is expected to show ¥68.
        vip.findViewById(R.id.vip_open_layout_2).performClick();

        Dialog sheet = paySheet(vip);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.weixin_layout).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ali_layout).getVisibility());
        assertEquals("¥68", ((TextView) sheet.findViewById(R.id.pay_price)).getText().toString());
        // WeChat is checked first; it is not installed here, so the sheet just closes
        sheet.findViewById(R.id.pay_bnt).performClick();
        // The first attempt uses the channel checked by default and is expected only to close the
        // sheet. No toast is asserted.
        TestSupport.waitFor(() -> !sheet.isShowing());

        // The first sheet has closed, so a fresh one is opened. set_ali switches the channel
        // before paying.
        Dialog again = paySheet(vip);
        again.findViewById(R.id.set_ali).performClick();
        again.findViewById(R.id.pay_bnt).performClick();
        TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The default is false when the key is missing, so this holds if neither attempt stored
        // isVip.
        assertFalse(SharedPreferencesUtil.getBoolean(app, "isVip", false));
    }

    @Test
    public void payNeedsLoginAndForeverVipIsRefused() {
        // Built with no login, so no token is stored and the pay button leads to LoginActivity.
        FragmentActivity vip = Robolectric.buildActivity(FragmentActivity.class,
                new Intent(app, FragmentActivity.class).putExtra("fragmentName", "VIP")).setup().get();
        LoginActivityTest.click(vip.findViewById(R.id.pay_button));
        assertEquals(LoginActivity.class.getName(), UserFragmentTest.started(vip));

        // A token of "t" is enough to get past the login check. With forever_vip true, the button
        // then answers with the refusal toast.
        SharedPreferencesUtil.putToken(app, "token", "t");
        SharedPreferencesUtil.putBoolean(app, "forever_vip", true);
        LoginActivityTest.click(vip.findViewById(R.id.pay_button));
        assertEquals("您已开通永久会员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredAccountIdIsRenewedAndTheProductsShown() {
        LoginActivityTest.login("13800000031");
        SharedPreferencesUtil.putAccId(app, "accountId", "expired");
        // open() itself waits for the products, so by the assert the renewed id has been stored.
        open(new Intent(app, FragmentActivity.class).putExtra("fragmentName", "VIP"));
        assertNotEquals("expired", SharedPreferencesUtil.getAccId(app, "accountId", "accountId_null"));
    }

    /** Opens the VIP page and waits for the three products. */
    private static FragmentActivity open(Intent intent) {
        FragmentActivity vip = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> "月度会员".equals(text(vip, R.id.price_text1)));
        assertEquals("¥18", text(vip, R.id.price));
        return vip;
    }

    private static Dialog paySheet(FragmentActivity vip) {
        // The previous latest dialog is kept so that the wait accepts only a newer one. The
        // presence of pay_bnt tells the pay sheet apart from other dialogs.
        Dialog before = ShadowDialog.getLatestDialog();
        LoginActivityTest.click(vip.findViewById(R.id.pay_button));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_bnt) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(FragmentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
