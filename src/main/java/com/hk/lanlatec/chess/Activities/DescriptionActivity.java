/*
 * Shows one chess guide topic whose title comes from the shared AppClass.Position value, and pays
 * for it with ads. onCreate fills a one-row list and picks the title; each onResume runs
 * AdMobConsent, which decides from stored FastSave flags and network state whether to hide the ad
 * area, start the consent process, or load ads. For positions 7 to 11 an interstitial is loaded on
 * resume and shown on back; closing it or lacking it finishes the activity. A native banner is
 * rebuilt on every qualifying resume, and its view is attached to the ad layout only once.
 */
package com.hk.lanlatec.chess.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.hk.lanlatec.chess.Adapters.DescriptionAdapter;
import com.hk.lanlatec.chess.R;
import com.hk.lanlatec.chess.Utils.AppClass;
import com.hk.lanlatec.chess.Utils.Constant;
import com.hk.lanlatec.chess.Utils.ConstantMethod;
import com.hk.lanlatec.chess.Views.AppTextViewBold;

import java.util.ArrayList;
import java.util.List;

public class DescriptionActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back;
    ListView desclist;
    AppTextViewBold atvb_title;
    /**
     * Set on the first accepted onAdLoaded so mAdView is added to fb_ad_layout only once; adding
     * the same child a second time would make Android throw because it already has a parent.
     */
    private boolean isAdViewAdded;
    /**
     * Paired by index with names and handed to DescriptionAdapter, so both arrays need the same
     * length; here each has one entry, giving a one-row list.
     */
    private String[] desc = {"Chess Guide"};
    private String[] names = {"Introduction of Chess"};
    /**
     * Assigned in onResume and passed to ConstantMethod.DoConsentProcess; it stays null until the
     * first resume.
     */
    Activity description_activity = null;


    /**
     * Looked up again by every method that uses it, since Hide_Ad_Layout or LoadFBNativeBannerAd
     * may be the first to run.
     */
    private RelativeLayout fb_ad_layout;
    @Nullable
    private NativeBannerAd fb_native_banner_ad;
    LayoutInflater fb_inflater;
    private LinearLayout mAdView;
    private RelativeLayout mAdChoicesContainer;
    @Nullable
    private AdChoicesView mAdChoicesView;

    private InterstitialAd mInterstitialAd;
    AdRequest interstitial_adRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        ConstantMethod.BottomNavigationColor(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        desclist = findViewById(R.id.desclist);
        atvb_title = findViewById(R.id.atvb_title);
        DescriptionAdapter adapter = new DescriptionAdapter(this, names, desc);
        desclist.setAdapter(adapter);
        // Maps Position 0 to 11 to a title; any other value keeps whatever title the layout sets.
        switch (AppClass.Position) {

            case 0:
                atvb_title.setText("Introduction");
                break;
            case 1:
                atvb_title.setText("History Of Chess");
                break;
            case 2:
                atvb_title.setText("The Motive of Chess");
                break;
            case 3:
                atvb_title.setText("How The Pieces Move?");
                break;
            case 4:
                atvb_title.setText("Chess Opening Movement");
                break;
            case 5:
                atvb_title.setText("The End Of Game (Winning)");
                break;
            case 6:
                atvb_title.setText("Benefits Of Playing Chess");
                break;
            case 7:
                atvb_title.setText("Common Aims In Chess");
                break;
            case 8:
                atvb_title.setText("Special Moves In Chess");
                break;
            case 9:
                atvb_title.setText("Chess Strategy");
                break;
            case 10:
                atvb_title.setText("Chess Tactics");
                break;
            case 11:
                atvb_title.setText("Chess Traps");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // The whole resume, including super.onResume, is wrapped so an exception from the ad or
        // consent code is printed instead of crashing the screen.
        try {
            super.onResume();

            description_activity = this;
            AdMobConsent();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {

        // Releases the current native ad so the ad SDK drops its views and listener when the
        // activity goes away.
        if (fb_native_banner_ad != null) {
            fb_native_banner_ad.unregisterView();
            fb_native_banner_ad.destroy();
        }
        super.onDestroy();
    }

    /**
     * Ads load only when REMOVE_ADS is false, the device is online and
     * GOOGLE_PLAY_STORE_USERS_ONLY is true; an EEA user also needs ADS_CONSENT_SET. For example,
     * EEA_USER true with ADS_CONSENT_SET false sends the user to DoConsentProcess and leaves the
     * ad layout untouched; every remaining case hides it.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {

            if (ConstantMethod.isOnline(DescriptionActivity.this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {

                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {

                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {

                            // The interstitial is only needed where onBackPressed will show it,
                            // which is the same range of positions 7 to 11; the banner below loads
                            // for every position.
                            if (AppClass.Position == 7 || AppClass.Position == 8 || AppClass.Position == 9 || AppClass.Position == 10 || AppClass.Position == 11) {
                                LoadAd();
                            }
                            LoadFBNativeBannerAd();

                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        // The layout is neither shown nor hidden here; what follows depends on the
                        // consent process.
                        ConstantMethod.DoConsentProcess(DescriptionActivity.this, description_activity);

                    }
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {

                        if (AppClass.Position == 7 || AppClass.Position == 8 || AppClass.Position == 9 || AppClass.Position == 10 || AppClass.Position == 11) {
                            LoadAd();
                        }
                        LoadFBNativeBannerAd();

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

    /**
     * GONE rather than INVISIBLE, so the empty ad area takes no room.
     */
    private void Hide_Ad_Layout() {

        fb_ad_layout = findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.GONE);

    }

    /**
     * Builds a new NativeBannerAd on each call. The listener only acts on the instance currently
     * held in fb_native_banner_ad.
     */
    private void LoadFBNativeBannerAd() {
        fb_ad_layout = findViewById(R.id.ad_layout);
        // Made visible before the ad loads, so the area stays empty until onAdLoaded attaches the
        // view.
        fb_ad_layout.setVisibility(View.VISIBLE);
        fb_inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once, like it is attached once, so each new ad fills the view on screen.
        if (mAdView == null) {
            mAdView = (LinearLayout) fb_inflater.inflate(R.layout.fb_native_banner_ad_unit, fb_ad_layout, false);
        }
        // Re-read each call but points into the same reused mAdView, so the AdChoices view added
        // on the first load stays in it.
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);

        // The ad that it replaces is released first.
        if (fb_native_banner_ad != null) {
            fb_native_banner_ad.unregisterView();
            fb_native_banner_ad.destroy();
        }
        // A fresh ad per resume; assigning the field before the listener fires is what lets
        // onAdLoaded tell the current ad from stale ones.
        fb_native_banner_ad = new NativeBannerAd(this, Constant.fb_native_banner_id);

        // Set a listener to get notified on changes or when the user interact with the ad.
        fb_native_banner_ad.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed; ignore ads other than the current one

                if (fb_native_banner_ad == null || fb_native_banner_ad != ad) {
                    return;
                }

                if (!isAdViewAdded) {

                    isAdViewAdded = true;
                    // fb_ad_layout is the one looked up at the start of LoadFBNativeBannerAd,
                    // which is the view shown on screen.
                    fb_ad_layout.addView(mAdView);

                }


                // Unregister last ad
                fb_native_banner_ad.unregisterView();

                // Created once and bound to the ad that was current at the first load; later ads
                // reuse this view.
                if (mAdChoicesView == null) {

                    mAdChoicesView = new AdChoicesView(DescriptionActivity.this, fb_native_banner_ad, true);
                    mAdChoicesContainer.addView(mAdChoicesView, 0);

                }

                // Keep the AdChoices container hidden
                mAdChoicesContainer.setVisibility(View.GONE);


                // Inflate Native Banner Ad into Container
                NativeBannerInflateAd(fb_native_banner_ad, mAdView, DescriptionActivity.this);

                // Setting the Touch listener for the ad
                fb_native_banner_ad.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:

                                switch (view.getId()) {

                                    default:

                                        break;
                                }

                                break;
                        }
                        return false;
                    }
                });


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        fb_native_banner_ad.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Copies the ad's text fields into the views of adView, then registers adView with the icon
     * view so the SDK can track impressions and clicks.
     */
    private void NativeBannerInflateAd(NativeBannerAd nativeBannerAd, View adView, Context context) {

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE, not GONE, keeps the button's space so the layout does not shift when an ad
        // has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the call-to-action button is clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    /**
     * Each call replaces mInterstitialAd with a new, loading ad; exceptions are printed and leave
     * the previous value in place.
     */
    private void LoadAd() {

        try {

            Bundle extras = new Bundle();
            // "npa" set to "1" is the AdMob network extra that requests non-personalized ads; it
            // is attached only when SHOW_NON_PERSONALIZE_ADS is stored as true.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {

                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

            } else {

                interstitial_adRequest = new AdRequest.Builder()
                        .build();
            }

            mInterstitialAd = new InterstitialAd(DescriptionActivity.this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                // Closing the interstitial is how the screen leaves when an ad was shown, because
                // onBackPressed does not finish in that case.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    NextScreen();
                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Falls back to NextScreen when no ad was created, for instance offline, or when the load is
     * not done yet, so a back press always ends the activity.
     */
    private void ShowInterstitialAd() {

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

    /**
     * super.onBackPressed is never called; every branch ends in finish, directly or after the
     * interstitial closes.
     */
    @Override
    public void onBackPressed() {
        if (AppClass.Position == 7 || AppClass.Position == 8 || AppClass.Position == 9 || AppClass.Position == 10 || AppClass.Position == 11) {
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {

                ShowInterstitialAd();

            } else {

                finish();
            }
        } else {

            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The toolbar back icon goes through onBackPressed so it gets the same interstitial
            // handling as the system back key.
            case R.id.iv_back:
                onBackPressed();
        }
    }
}
