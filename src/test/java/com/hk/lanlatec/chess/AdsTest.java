/*
 * Robolectric tests of how ads appear across the screens. Each test first writes the FastSave
 * flags that the screens read while being created (GOOGLE_PLAY_STORE_USERS_ONLY, REMOVE_ADS,
 * EEA_USER, ADS_CONSENT_SET), then launches screens through AppRun. It then inspects the ad_layout
 * slot, the banner's ad request, native ad texts and the consent or purchase dialogs.
 */
package com.hk.lanlatec.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.hk.lanlatec.chess.Activities.ChessRulesActivity;
import com.hk.lanlatec.chess.Activities.DescriptionActivity;
import com.hk.lanlatec.chess.Activities.ExitActivity;
import com.hk.lanlatec.chess.Activities.HomeActivity;
import com.hk.lanlatec.chess.Activities.SettingActivity;
import com.hk.lanlatec.chess.Activities.StartActivity;
import com.hk.lanlatec.chess.Utils.AppClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The screens that carry an ad_layout slot; each one is checked in every hidden-slot case.
     */
    private static final Class<?>[] AD_SCREENS = {HomeActivity.class, ChessRulesActivity.class,
            DescriptionActivity.class, SettingActivity.class, ExitActivity.class};

    /**
     * The cast succeeds only when the manifest declares FireBaseInitializeApp as the application
     * class.
     */
    private final FireBaseInitializeApp app = (FireBaseInitializeApp) RuntimeEnvironment.getApplication();

    private static void store(String key, boolean value) {
        FastSave.getInstance().saveBoolean(key, value);
    }

    private static boolean stored(String key) {
        // A key that was never written reads as false.
        return FastSave.getInstance().getBoolean(key, false);
    }

    private Activity open(Class<?> screen) {
        // setup() runs create, start and resume, so the returned screen has already made its ad
        // decisions.
        return AppRun.open(new Intent(app, screen));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static AdView banner(Activity screen) {
        // The banner is expected to be the first child of ad_layout. getChildAt returns null when
        // the slot is empty.
        return (AdView) ((ViewGroup) screen.findViewById(R.id.ad_layout)).getChildAt(0);
    }

    @Test
    public void installerCheckStoresThePlayStoreFlag() {
        // The flag starts out false. Calling onCreate again after changing the installer shows it
        // being rewritten: the Play installer gives true, and any other installer gives false.
        assertFalse(stored("GOOGLE_PLAY_STORE_USERS_ONLY"));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.onCreate();
        assertTrue(stored("GOOGLE_PLAY_STORE_USERS_ONLY"));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.example.store");
        app.onCreate();
        assertFalse(stored("GOOGLE_PLAY_STORE_USERS_ONLY"));
    }

    @Test
    public void adsShowOnAPlayInstallAndInterstitialsLeadOn() {
        store("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        Activity start = AppRun.launch();
        assertEquals(View.VISIBLE, start.findViewById(R.id.ad_layout).getVisibility());
        // No AdMob extras bundle on the request means no npa flag, so the banner asks for
        // personalised ads.
        assertNull(banner(start).getRequest().getNetworkExtrasBundle(AdMobAdapter.class));

        start.findViewById(R.id.iv_start).performClick();
        Activity home = AppRun.next(start);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_layout).getVisibility());
        assertEquals("Sample advertiser", text(home, R.id.native_ad_title));
        assertEquals("Learn more", text(home, R.id.native_ad_call_to_action));
        home.findViewById(R.id.iv_history_of_chess).performClick();
        Activity page = AppRun.next(home);
        assertEquals("History Of Chess", text(page, R.id.atvb_title));

        // The description screen reads AppClass.Position when it opens, so the position has to be
        // set first.
        AppClass.Position = 9;
        page = open(DescriptionActivity.class);
        assertEquals("Sample ad", text(page, R.id.native_ad_social_context));
        assertEquals("Sponsored", text(page, R.id.native_ad_sponsored_label));
        page.onBackPressed();
        assertTrue(page.isFinishing());

        Activity settings = open(SettingActivity.class);
        assertTrue(banner(settings) != null);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aResumedScreenKeepsOneBanner() {
        store("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        for (Class<? extends Activity> screen : Arrays.asList(StartActivity.class, SettingActivity.class)) {
            // Pausing and resuming again must not add a second banner; after the extra resume the
            // slot still holds exactly one child.
            Activity shown = Robolectric.buildActivity(screen).setup().pause().resume().get();
            assertEquals(screen.getSimpleName(), 1, ((ViewGroup) shown.findViewById(R.id.ad_layout)).getChildCount());
        }
    }

    @Test
    public void adSlotIsHiddenWithAdsRemovedOfflineOrOutsideThePlayStore() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Case 0 is a Play install with ads removed, case 1 is a Play install with no active
        // network, and case 2 is an install from another store. The slot must be GONE in every
        // case.
        for (int condition = 0; condition < 3; condition++) {
            store("GOOGLE_PLAY_STORE_USERS_ONLY", condition != 2);
            store("REMOVE_ADS", condition == 0);
            if (condition == 1) {
                shadowOf(network).setActiveNetworkInfo(null);
            }
            assertEquals(View.GONE, AppRun.launch().findViewById(R.id.ad_layout).getVisibility());
            for (Class<?> screen : AD_SCREENS) {
                assertEquals(screen.getSimpleName() + " in case " + condition, View.GONE,
                        open(screen).findViewById(R.id.ad_layout).getVisibility());
            }
            // Restoring the network keeps the next case from also being offline.
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void eeaUserIsAskedForConsentAndEachAnswerIsStored() {
        store("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        store("EEA_USER", true);
        String[] answers = {"Not personalised", "Personalised"};
        for (String answer : answers) {
            // Consent is reset on each pass so the dialog appears again. The first pass answers
            // "Not personalised", the second "Personalised".
            store("ADS_CONSENT_SET", false);
            Activity start = AppRun.launch();
            // While consent is still pending, the start screen adds no banner to its slot.
            assertEquals(0, ((ViewGroup) start.findViewById(R.id.ad_layout)).getChildCount());
            Dialog consent = ShadowDialog.getLatestDialog();
            assertTrue(consent.isShowing());
            TextView button = consent.findViewById(answer.equals(answers[0]) ? R.id.dialog_conform_btn_no : R.id.dialog_conform_btn_yes);
            assertEquals(answer, button.getText().toString());
            button.performClick();
            assertFalse(consent.isShowing());
            assertTrue(stored("ADS_CONSENT_SET"));
            assertEquals(answer.equals(answers[0]), stored("SHOW_NON_PERSONALIZE_ADS"));

            Activity next = AppRun.launch();
            Bundle npa = banner(next).getRequest().getNetworkExtrasBundle(AdMobAdapter.class);
            // After a fresh launch, the request carries npa "1" only after the "Not personalised"
            // answer. For example, the first pass expects true and the second expects false.
            assertEquals(answer.equals(answers[0]), npa != null && "1".equals(npa.getString("npa")));
        }
    }

    @Test
    public void buyWithoutThePlayStoreLeavesTheAppUnpaid() {
        // Confirming the purchase starts no activity and leaves REMOVE_ADS false, so the buy
        // button and the ad slot stay visible on both the start and settings screens.
        store("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        Activity start = AppRun.launch();
        start.findViewById(R.id.iv_remove_ads).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(confirm.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(stored("REMOVE_ADS"));
        assertEquals(View.VISIBLE, start.findViewById(R.id.iv_remove_ads).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.ad_layout).getVisibility());

        Activity settings = open(SettingActivity.class);
        settings.findViewById(R.id.rl_pay_add_free_version).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_pay_add_free_version).getVisibility());
        assertFalse(stored("REMOVE_ADS"));
    }
}
