/*
 * Settings screen that shows a fixed version label and rows for sharing, rating, the privacy
 * policy, open-source licenses and a purchase that removes ads. A BillingProcessor created in
 * onCreate reports ownership through its callbacks to updateTextViews. When the remove-ads SKU is
 * owned, updateTextViews stores the "REMOVE_ADS" flag in FastSave and hides the ad and purchase
 * rows. Each onResume runs the consent chain in AdMobConsent, which either loads a banner and an
 * interstitial or hides the ad layout. Back goes through onBackPressed: without the flag, a loaded
 * interstitial is shown and the screen finishes when that ad closes; otherwise it finishes at
 * once.
 */
package com.hk.lanlatec.chess.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.hk.lanlatec.chess.R;
import com.hk.lanlatec.chess.Utils.Constant;
import com.hk.lanlatec.chess.Utils.ConstantMethod;

import de.psdev.licensesdialog.LicensesDialog;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Null until the first onResume assigns it; AdMobConsent passes it to DoConsentProcess as the
     * second argument.
     */
    Activity setting_activity = null;
    ImageView iv_back;
    View divider_pay_add_free_version;
    TextView tv_version_name_value;
    RelativeLayout ad_layout;
    AdRequest banner_adRequest, interstitial_adRequest;
    AdView banner_ad;
    private InterstitialAd mInterstitialAd;
    RelativeLayout rl_pay_add_free_version, rl_version_name, rl_share_app, rl_rate_us, rl_privacy_policy, rl_license;

    private BillingProcessor bp;
    private static final String LOG_TAG = "iabv3";
    /**
     * Set to true in onBillingInitialized.
     */
    private boolean readyToPurchase = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ConstantMethod.BottomNavigationColor(this);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        // Ownership-changing callbacks (purchase, initialization, history restore) each end in
        // updateTextViews, so the ad-free state is re-checked whenever billing reports new data.
        bp = new BillingProcessor(this, Constant.Inapp_PublicKey, Constant.MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
                showToast("onProductPurchased: " + productId);
                updateTextViews();
            }

            @Override
            public void onBillingError(int errorCode, @Nullable Throwable error) {
                showToast("onBillingError: " + Integer.toString(errorCode));
            }

            @Override
            public void onBillingInitialized() {
                readyToPurchase = true;
                updateTextViews();
            }

            @Override
            public void onPurchaseHistoryRestored() {
                showToast("onPurchaseHistoryRestored");
                // Owned managed products and subscriptions are only logged here; hiding the rows
                // is left to updateTextViews.
                for (String sku : bp.listOwnedProducts())
                    Log.d(LOG_TAG, "Owned Managed Product: " + sku);
                for (String sku : bp.listOwnedSubscriptions())
                    Log.d(LOG_TAG, "Owned Subscription: " + sku);
                updateTextViews();
            }
        });

        divider_pay_add_free_version = findViewById(R.id.divider_pay_add_free_version);
        tv_version_name_value = findViewById(R.id.tv_version_name_value);
        // The version label is a fixed string, so it has to be edited by hand for each release.
        tv_version_name_value.setText("1.2");

        rl_version_name = findViewById(R.id.rl_version_name);

        rl_pay_add_free_version = findViewById(R.id.rl_pay_add_free_version);
        rl_pay_add_free_version.setOnClickListener(this);

        rl_share_app = findViewById(R.id.rl_share_app);
        rl_share_app.setOnClickListener(this);

        rl_rate_us = findViewById(R.id.rl_rate_us);
        rl_rate_us.setOnClickListener(this);

        rl_privacy_policy = findViewById(R.id.rl_privacy_policy);
        rl_privacy_policy.setOnClickListener(this);

        rl_license = findViewById(R.id.rl_license);
        rl_license.setOnClickListener(this);

    }


    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * It only hides views and sets the flag; when the SKU is not owned nothing is shown again and
     * the flag is not cleared. The saved flag is what makes AdMobConsent and onBackPressed skip
     * ads on later visits.
     */
    private void updateTextViews() {
        Log.e("puchaselist", "" + bp.isPurchased(Constant.remove_ads_sku));
        if (bp.isPurchased(Constant.remove_ads_sku)) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            ad_layout = findViewById(R.id.ad_layout);
            ad_layout.setVisibility(View.GONE);
            rl_pay_add_free_version.setVisibility(View.GONE);
            divider_pay_add_free_version.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // super.onResume and the whole consent chain sit inside the try, so any exception from
        // consent or ad loading is printed and the screen stays open.
        try {
            super.onResume();
            setting_activity = SettingActivity.this;
            AdMobConsent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decision order: REMOVE_ADS set, or offline, hides the layout. An EEA user with no consent
     * recorded goes to DoConsentProcess, and the layout is left unchanged. Otherwise
     * GOOGLE_PLAY_STORE_USERS_ONLY picks between LoadAd and hiding. Example: EEA_USER true,
     * ADS_CONSENT_SET true, GOOGLE_PLAY_STORE_USERS_ONLY false gives Hide_Ad_Layout.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (ConstantMethod.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        ConstantMethod.DoConsentProcess(SettingActivity.this, setting_activity);
                    }
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        LoadAd();
                    } else {
                        Hide_Ad_Layout();
                    }
                }
            } else {
                Hide_Ad_Layout();
            }
        } else {
            Hide_Ad_Layout();
        }
    }

    private void Hide_Ad_Layout() {
        ad_layout = findViewById(R.id.ad_layout);
        ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {
            // The "npa" extras bundle is always built, but it is attached to the request only when
            // SHOW_NON_PERSONALIZE_ADS is true.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }
            // LoadAd runs from every onResume that passes the consent checks; the new AdView
            // takes the place of the last one.
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(Constant.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The previous banner is destroyed before its reference is overwritten, so repeated
            // resumes do not keep old AdViews alive.
            if (banner_ad != null) {
                banner_ad.destroy();
            }
            banner_ad = adView;
            ad_layout = findViewById(R.id.ad_layout);
            // Clearing the container first keeps exactly one banner child in ad_layout.
            ad_layout.removeAllViews();
            ad_layout.addView(adView, adParams);

            // The interstitial that Back shows before this screen closes.
            interstitial_adRequest = banner_adRequest;
            // The interstitial reuses the banner request, so it carries the same non-personalized
            // choice. A new InterstitialAd replaces the old one on every qualifying resume.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            // Closing the interstitial finishes the screen, which completes the Back flow that
            // ShowInterstitialAd started.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    NextScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a loaded interstitial the ad is shown and the screen closes when the ad does. Otherwise
     * it closes right away.
     */
    private void ShowInterstitialAd() {
        // mInterstitialAd stays null when LoadAd never ran (ads removed, offline, consent pending
        // or not allowed) or threw before creating it. In every case where no ad can be shown, the
        // screen closes immediately.
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                NextScreen();
            }
        } else {
            NextScreen();
        }
    }

    private void NextScreen() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Back uses onBackPressed, so the icon and the system key follow the same interstitial
        // path.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_pay_add_free_version:
                ConfirmInAppDialog(SettingActivity.this);
                break;
            case R.id.rl_share_app:
                ConstantMethod.ShareApp(this);
                break;
            case R.id.rl_rate_us:
                ConstantMethod.RateApp(this);
                break;
            case R.id.rl_privacy_policy:
                PrivacyPolicyScreen();
                break;
            case R.id.rl_license:
                // Exceptions from building or showing the licenses dialog are printed, and the
                // screen keeps running.
                try {
                    LicenseAgreement();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor gets the result first; super is called only when the processor
        // reports that it did not handle it.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The rate dialog layout is reused, with its header, message and button texts replaced for the
     * purchase confirmation.
     */
    public void ConfirmInAppDialog(Context mContext) {
        final Dialog conform_dialog = new Dialog(mContext, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);
        Button dialog_conform_btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button dialog_conform_btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView dialog_conform_txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView dialog_conform_txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        Typeface text_font = Typeface.createFromAsset(mContext.getAssets(), Constant.roboto_font_path);
        dialog_conform_btn_yes.setTypeface(text_font);
        dialog_conform_btn_no.setTypeface(text_font);
        dialog_conform_txt_header.setTypeface(text_font);
        dialog_conform_txt_message.setTypeface(text_font);

        dialog_conform_txt_header.setText("Confirm Your In-App Purchase");
        dialog_conform_txt_message.setText("With purchasing this item all ads from application will be removed.");
        dialog_conform_btn_yes.setText("BUY");
        dialog_conform_btn_no.setText("Cancel");
        dialog_conform_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The purchase flow is asynchronous; a completed purchase arrives later
                    // through onProductPurchased, which calls updateTextViews again.
                    bp.purchase(SettingActivity.this, Constant.remove_ads_sku);
                    // This call only reflects ownership already known to the processor, for
                    // example when the SKU was bought earlier.
                    updateTextViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed whether or not starting the purchase threw.
                conform_dialog.dismiss();
            }
        });
        dialog_conform_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The decision reads the saved FastSave flag rather than querying the billing processor,
        // so it depends on updateTextViews having stored the purchase.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            finish();
        }
    }

    private void PrivacyPolicyScreen() {
        // is_from_start is passed as false when the privacy policy is opened from this screen.
        startActivity(new Intent(this, PrivacyPolicyActivity.class).putExtra("is_from_start", false));
    }

    private void LicenseAgreement() {
        // The notices come from the raw "notices" resource; the dialog is built and shown on each
        // tap.
        new LicensesDialog.Builder(this)
                .setNotices(R.raw.notices)
                .build()
                .show();
    }
}
