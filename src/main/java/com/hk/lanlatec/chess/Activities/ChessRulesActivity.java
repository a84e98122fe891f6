/*
 * Shows a chess-rules menu of five topic images and a back button, and fills an ad slot at the
 * bottom of the screen. Tapping a topic stores a number from 7 to 11 in the static
 * AppClass.Position and opens DescriptionActivity. On every resume, AdMobConsent reads saved
 * FastSave flags and either hides the ad container, starts the consent process, or requests a
 * Facebook native ad. Once that ad loads, FBInflateAd binds it into the inflated unit. The
 * nativeAd field is shared by the loader, its listener and onDestroy, and it is released before
 * being replaced and when the activity is destroyed.
 */
package com.hk.lanlatec.chess.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.hk.lanlatec.chess.R;
import com.hk.lanlatec.chess.Utils.AppClass;
import com.hk.lanlatec.chess.Utils.Constant;
import com.hk.lanlatec.chess.Utils.ConstantMethod;

import java.util.ArrayList;
import java.util.List;

public class ChessRulesActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView iv_back, iv_common_aims_in_chess, iv_special_moves_in_check_chess, iv_strategy_of_chess,
            iv_tactics_of_chess, iv_chess_traps;
    /**
     * Assigned in onResume just before AdMobConsent runs, so it is non-null whenever it is passed
     * to DoConsentProcess.
     */
    Activity chess_rules_activity = null;
    /* Facebook Ads Variables */
    NativeAd nativeAd;
    /**
     * Looked up again inside each onAdLoaded call; it stays null if the ad unit layout has no
     * ad_choices_container.
     */
    LinearLayout adChoicesContainer;
    @Nullable
    private AdChoicesView adChoicesView;
    /**
     * fb_ad_layout is the ad_layout container in this screen; fb_adView is the fb_native_ad_unit
     * view inflated into it by LoadFBNativeAd.
     */
    LinearLayout fb_ad_layout, fb_adView;
    LayoutInflater fb_inflater;


    /**
     * Only wires clicks here; ads are requested in onResume so the flags are checked again each
     * time the screen returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chess_rules);

        ConstantMethod.BottomNavigationColor(this);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_common_aims_in_chess = findViewById(R.id.iv_common_aims_in_chess);
        iv_common_aims_in_chess.setOnClickListener(this);

        iv_special_moves_in_check_chess = findViewById(R.id.iv_special_moves_in_check_chess);
        iv_special_moves_in_check_chess.setOnClickListener(this);

        iv_strategy_of_chess = findViewById(R.id.iv_strategy_of_chess);
        iv_strategy_of_chess.setOnClickListener(this);

        iv_tactics_of_chess = findViewById(R.id.iv_tactics_of_chess);
        iv_tactics_of_chess.setOnClickListener(this);

        iv_chess_traps = findViewById(R.id.iv_chess_traps);
        iv_chess_traps.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Any exception from the consent or ad logic is printed and not rethrown, so a failure
        // there does not end the activity.
        try {
            super.onResume();
            chess_rules_activity = this;
            // Runs on every resume, so coming back to this screen requests a fresh ad and releases
            // the previous one.
            AdMobConsent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // nativeAd is null when every resume took a branch that only hid the ad layout.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Every flag defaults to false when unset. Example: REMOVE_ADS false, online, EEA_USER true,
     * ADS_CONSENT_SET false leads to DoConsentProcess and no ad on this resume. Non-EEA, online,
     * GOOGLE_PLAY_STORE_USERS_ONLY true leads to LoadFBNativeAd. Every other combination hides the
     * layout.
     */
    private void AdMobConsent() {

        if (!(FastSave.getInstance().getBoolean("REMOVE_ADS", false))) {
            if (ConstantMethod.isOnline(ChessRulesActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        // This flag is written at app start from the installer check, so installs
                        // that did not come through a listed installer get the layout hidden
                        // instead of an ad.
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadFBNativeAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        ConstantMethod.DoConsentProcess(ChessRulesActivity.this, chess_rules_activity);
                    }
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        LoadFBNativeAd();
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
        fb_ad_layout = findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.GONE);
    }

    /**
     * The container stays GONE until onAdLoaded makes it visible, so a load that ends in onError
     * leaves nothing shown.
     */
    private void LoadFBNativeAd() {
        fb_ad_layout = findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.GONE);
        // Clearing first keeps repeated resumes from stacking several ad units in the container.
        fb_ad_layout.removeAllViews();

        fb_inflater = getLayoutInflater();
        // Inflated with attachToRoot false and then added explicitly, so the returned view is the
        // LinearLayout unit itself and not the container.
        fb_adView = (LinearLayout) fb_inflater.inflate(R.layout.fb_native_ad_unit, fb_ad_layout, false);
        fb_ad_layout.addView(fb_adView);

        // The ad that it replaces is released first.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        // The placement id comes from Constant.fb_native_id, which the application class fills at
        // startup.
        nativeAd = new NativeAd(this, Constant.fb_native_id);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Ignores callbacks from an ad that a later load has already replaced.
                if (nativeAd != ad) {
                    return;
                }
                // Native ad finished downloading all assets
                Log.e("Home:", "Facebook Native Ad Media Download!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("Home:", "Facebook Native Ad Error!");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Home:", "Facebook Native Ad Loaded!");
                // Same stale-ad guard: a callback from a released ad must not bind views to it.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                if (fb_adView == null) {
                    return;
                }
                fb_ad_layout.setVisibility(View.VISIBLE);

                // Unregister last ad
                nativeAd.unregisterView();

                // Add the AdChoices icon
                adChoicesContainer = findViewById(R.id.ad_choices_container);
                // Inserted at index 0 so the AdChoices view sits before any other children of the
                // container.
                if (adChoicesView == null && adChoicesContainer != null) {
                    adChoicesView = new AdChoicesView(ChessRulesActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                }

                // Hiding Choices icon
                if (adChoicesContainer != null) {
                    // The container is hidden whether or not the AdChoices view was just added.
                    adChoicesContainer.setVisibility(View.GONE);
                }

                // Inflating Ad into container
                FBInflateAd(nativeAd, fb_adView, ChessRulesActivity.this);

                // Returning false means the touch is not consumed, so the registered views still
                // get their normal click handling.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                switch (view.getId()) {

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
                Log.e("Home:", "Facebook Native Ad Click!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.e("Home:", "Facebook Native Ad Logging Impression!");
            }
        });

        // Request an ad
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
    }

    /**
     * Expects adView to hold the fb_native_ad_unit ids; if any is missing, findViewById returns
     * null and the later calls on it throw. Static, so it holds no activity state.
     */
    public static void FBInflateAd(NativeAd nativeAd, View adView, Context context) {
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        // Log media view events
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {
                Log.e(this.toString(), "MediaViewEvent: Volume " + volume);
            }

            @Override
            public void onPause(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: Paused");
            }

            @Override
            public void onPlay(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: Play");
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: FullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: FullscreenForeground");
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: ExitFullscreen");
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: EnterFullscreen");
            }

            @Override
            public void onComplete(MediaView mediaView) {
                Log.e(this.toString(), "MediaViewEvent: Completed");
            }
        });


        // Setting the Text
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Setting controls visibility
        nativeAdMedia.setVisibility(View.VISIBLE);
        nativeAdSocialContext.setVisibility(View.VISIBLE);
        nativeAdTitle.setVisibility(View.VISIBLE);
        // The body text is still set and tagged, but kept hidden.
        nativeAdBody.setVisibility(View.GONE);
        nativeAdSponsoredLabel.setVisibility(View.VISIBLE);

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // The whole adView is the ad container and the media and icon views are passed as its
        // media, but only the call-to-action button is in the clickable list.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }


    /**
     * Each topic maps to a fixed number: common aims 7, special moves 8, strategy 9, tactics 10,
     * traps 11.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_common_aims_in_chess:
                Description_Activity(7);
                break;
            case R.id.iv_special_moves_in_check_chess:
                Description_Activity(8);
                break;
            case R.id.iv_strategy_of_chess:
                Description_Activity(9);
                break;
            case R.id.iv_tactics_of_chess:
                Description_Activity(10);
                break;
            case R.id.iv_chess_traps:
                Description_Activity(11);
                break;


            default:
                break;
        }
    }

    /**
     * The number travels through a static field rather than an Intent extra, so it must be set
     * before startActivity; a later tap overwrites it.
     */
    public void Description_Activity(int Position) {
        Intent i = new Intent(getApplicationContext(), DescriptionActivity.class);
        AppClass.Position = Position;
        startActivity(i);
    }
}
