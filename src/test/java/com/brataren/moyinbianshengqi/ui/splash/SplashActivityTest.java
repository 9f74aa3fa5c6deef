/*
 * Tests the first-start consent dialog of SplashActivity. Accepting opens home, and later starts
 * skip the dialog. The agreement and privacy links in the dialog text open NetworkActivity on the
 * matching asset page, and declining finishes the app without starting anything. openPage builds
 * the started NetworkActivity from the captured intent and returns its WebView, whose last loaded
 * URL is read through its shadow.
 */
package com.brataren.moyinbianshengqi.ui.splash;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.ui.home.HomeActivity;
import com.brataren.moyinbianshengqi.ui.network.NetworkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and consent. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void acceptOpensHomeAndLaterStartsSkipTheDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // The view splash_dialog_t is the accept button, and it starts HomeActivity.
        consent.findViewById(R.id.splash_dialog_t).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // the analytics SDK starts without a toast about a missing library
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // Clears the recorded dialog so that a null result below proves the second start showed
        // none.
        ShadowDialog.reset();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTwoLinksOpenTheAgreementAndThePrivacyPages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.splash_dialog_content1);
        Spanned text = (Spanned) content.getText();
        // The two link texts sit at characters 26 to 32 and 33 to 39 of the dialog text, and the
        // clickable spans are read from the same ranges.
        assertEquals("《用户协议》", text.subSequence(26, 32).toString());
        assertEquals("《隐私政策》", text.subSequence(33, 39).toString());

        text.getSpans(26, 32, ClickableSpan.class)[0].onClick(content);
        WebView web = openPage(shadowOf(splash).getNextStartedActivity());
        assertEquals("file:///android_asset/network.html", shadowOf(web).getLastLoadedUrl());
        // the company name is set once the page has loaded
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/network.html");
        // onPageFinished runs a JavaScript call, which shows up as the last loaded URL.
        assertEquals("javascript:setCompanyName()", shadowOf(web).getLastLoadedUrl());
        text.getSpans(33, 39, ClickableSpan.class)[0].onClick(content);
        assertEquals("file:///android_asset/yinsi.html", shadowOf(openPage(shadowOf(splash).getNextStartedActivity())).getLastLoadedUrl());
    }

    @Test
    public void declineClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // splash_dialog_f is the decline button.
        ShadowDialog.getLatestDialog().findViewById(R.id.splash_dialog_f).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private static WebView openPage(Intent intent) {
        NetworkActivity page = Robolectric.buildActivity(NetworkActivity.class, intent).setup().get();
        return page.findViewById(R.id.load_network);
    }
}
