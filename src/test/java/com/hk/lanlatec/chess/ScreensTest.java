/*
 * Robolectric tests of navigation and dialogs on the start, settings, privacy policy and exit
 * screens. Each click is followed by reading the next intent the application started, and the test
 * checks that intent's target class or data URI. Dialogs are read through ShadowDialog, and
 * WebView loads through its shadow. The last test turns on activity resolution to reach the
 * rate-us fallback to the web store page.
 */
package com.hk.lanlatec.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.hk.lanlatec.chess.Activities.ExitActivity;
import com.hk.lanlatec.chess.Activities.HomeActivity;
import com.hk.lanlatec.chess.Activities.PrivacyPolicyActivity;
import com.hk.lanlatec.chess.Activities.SettingActivity;
import com.hk.lanlatec.chess.Activities.StartActivity;
import com.hk.lanlatec.chess.Utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * This URL includes the package name, so it matches only when the app is built under that id.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.hk.lanlatec.chess";

    private static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so consecutive taps each read
        // their own intent. It returns null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startScreenButtonsOpenTheirScreens() {
        Activity start = AppRun.launch();
        assertEquals(SettingActivity.class.getName(), tap(start, R.id.iv_setting).getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), tap(start, R.id.iv_start).getComponent().getClassName());
        // Robolectric does not check by default whether an intent resolves, so the market: URI is
        // started as it is.
        assertEquals(Uri.parse("market://details?id=com.hk.lanlatec.chess"), tap(start, R.id.iv_rate_us).getData());

        start.findViewById(R.id.iv_remove_ads).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("Confirm Your In-App Purchase", text(confirm.getWindow().getDecorView(), R.id.dialog_conform_txt_header));
        assertEquals("BUY", text(confirm.getWindow().getDecorView(), R.id.dialog_conform_btn_yes));
        confirm.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(confirm.isShowing());

        // Back on the start screen opens ExitActivity instead of finishing start.
        start.onBackPressed();
        Activity exit = AppRun.next(start);
        assertTrue(exit instanceof ExitActivity);
        assertFalse(start.isFinishing());
    }

    @Test
    public void settingsShareRatePrivacyAndLicences() {
        Activity settings = AppRun.open(tap(AppRun.launch(), R.id.iv_setting));
        assertEquals("1.2", text(settings.getWindow().getDecorView(), R.id.tv_version_name_value));

        Intent chooser = tap(settings, R.id.rl_share_app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));

        assertEquals("market", tap(settings, R.id.rl_rate_us).getData().getScheme());
        assertEquals(PrivacyPolicyActivity.class.getName(), tap(settings, R.id.rl_privacy_policy).getComponent().getClassName());

        settings.findViewById(R.id.rl_license).performClick();
        Dialog licences = ShadowDialog.getLatestDialog();
        assertTrue(licences.isShowing());
        // The licence notices are the HTML passed to the first WebView in the dialog through
        // loadDataWithBaseURL.
        String notices = shadowOf(AppRun.find(licences.getWindow().getDecorView(), WebView.class, new ArrayList<WebView>()).get(0)).getLastLoadDataWithBaseURL().data;
        assertTrue(notices.contains("Glide") && notices.contains("LicensesDialog") && notices.contains("Apache"));

        settings.findViewById(R.id.iv_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void privacyPolicyLoadsItsPageWithALoadingDialog() throws Exception {
        ActivityController<PrivacyPolicyActivity> run = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup();
        Activity privacy = run.get();
        WebView web = privacy.findViewById(R.id.webView);
        assertEquals(Constant.privacy_policy_url, shadowOf(web).getLastLoadedUrl());
        // Removing the asset URL prefix leaves the path that AssetManager.open expects.
        String asset = Constant.privacy_policy_url.replace("file:///android_asset/", "");
        try (InputStream page = privacy.getAssets().open(asset)) {
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("AdMob"));
        }

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, Constant.privacy_policy_url, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        TextView message = loading.findViewById(R.id.dialog_loading_txt_message);
        assertEquals("Fetching Privacy & Policy", message.getText().toString());
        assertEquals(Constant.roboto_font_path, AppRun.font(message));
        // Two page starts followed by a single finish must leave no loading dialog showing,
        // including the most recent one.
        client.onPageStarted(web, Constant.privacy_policy_url, null);
        client.onPageFinished(web, Constant.privacy_policy_url);
        assertFalse(loading.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Returning true means the screen handles the link itself, and it loads the link in the
        // same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, "file:///android_asset/other.html"));
        assertEquals("file:///android_asset/other.html", shadowOf(web).getLastLoadedUrl());
        client.onPageStarted(web, "file:///android_asset/other.html", null);
        // The screen is destroyed while a loading dialog is open, and afterwards that dialog must
        // no longer be showing.
        run.destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exitNoReturnsToStartAndYesClosesTheApp() {
        Activity exit = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ExitActivity.class));
        // "No" starts StartActivity and finishes the exit screen; "Yes" only finishes it.
        assertEquals(StartActivity.class.getName(), tap(exit, R.id.btn_no).getComponent().getClassName());
        assertTrue(exit.isFinishing());

        exit = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ExitActivity.class));
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void rateUsFallsBackToTheWebPageWithoutAStoreApp() {
        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, an intent that nothing resolves makes startActivity throw
        // ActivityNotFoundException. Only the web page is registered here, so the market: link
        // fails and RateApp falls back.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);

        assertEquals(Uri.parse(STORE_PAGE), tap(AppRun.launch(), R.id.iv_rate_us).getData());
    }
}
