/*
 * Builds the home menu: eight topic tiles and a back button, each routed through onClick. A tap
 * stores its destination in action_name. If the stored REMOVE_ADS flag is false,
 * ShowInterstitialAd runs and NextScreen navigates either at once or when the interstitial closes;
 * otherwise the matching screen opens directly. Every onResume reruns AdMobConsent, which either
 * loads a Facebook native ad into ad_layout together with an AdMob interstitial, or hides the ad
 * area. Topic screens receive their index through the static AppClass.Position before
 * DescriptionActivity starts, while the rules tile opens ChessRulesActivity.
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
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.hk.lanlatec.chess.R;
import com.hk.lanlatec.chess.Utils.AppClass;
import com.hk.lanlatec.chess.Utils.Constant;
import com.hk.lanlatec.chess.Utils.ConstantMethod;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity on every onResume and handed to the consent process as the activity
     * argument.
     */
    Activity home_activity = null;
    /**
     * Pending destination read by NextScreen. It must be assigned before ShowInterstitialAd,
     * because the interstitial's close callback reads it later. Its initial value BACK makes a
     * stray NextScreen call finish the activity.
     */
    String action_name = "back";
    /**
     * Destination keys compared in NextScreen with equalsIgnoreCase. They must stay distinct
     * ignoring case, or an earlier branch would capture a later key.
     */
    String BACK = "back";
    String WHAT_IS_CHESS = "what_is_chess";
    String HISTORY_OF_CHESS = "history_of_chess";
    String MOTIVE_OF_CHESS = "motive_of_chess";
    String HOW_CHESS_PIECES_MOVE = "how_chess_pieces_move";
    String OPENING_MOVEMENT = "opening_movement";
    String WINNING_GAME = "winning_game";
    String CHESS_RULES = "chess_rules";
    String BANEFITS_OF_PLAYING_CHESS = "banefits_of_chess_game";
    LinearLayout fb_ad_layout;
    LinearLayout fb_adView;
    LayoutInflater fb_inflater;
    /**
     * Current Facebook native ad. LoadFBNativeAd replaces it and onDestroy releases it. Load
     * callbacks compare against this field to ignore ads that have since been replaced.
     */
    NativeAd nativeAd;
    /**
     * Stays null until LoadAd runs, which happens only when ads are allowed. ShowInterstitialAd
     * treats null like an unloaded ad and navigates straight away.
     */
    private InterstitialAd mInterstitialAd;
    ImageView iv_what_is_chess, iv_history_of_chess, iv_the_motive_of_chess, iv_how_chess_pieces_move;
    ImageView iv_chess_opening_movement, iv_winning_chess_game, iv_chess_rules, iv_banefits_of_playing_chess;
    ImageView iv_back;
    @Nullable
    private AdChoicesView adChoicesView;
    LinearLayout adChoicesContainer;
    AdRequest interstitial_adRequest;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ConstantMethod.BottomNavigationColor(this);

        // The activity itself listens for every tile and the back button, so all taps arrive in
        // onClick keyed by view id.
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_what_is_chess = findViewById(R.id.iv_what_is_chess);
        iv_what_is_chess.setOnClickListener(this);

        iv_history_of_chess = findViewById(R.id.iv_history_of_chess);
        iv_history_of_chess.setOnClickListener(this);

        iv_the_motive_of_chess = findViewById(R.id.iv_the_motive_of_chess);
        iv_the_motive_of_chess.setOnClickListener(this);

        iv_how_chess_pieces_move = findViewById(R.id.iv_how_chess_pieces_move);
        iv_how_chess_pieces_move.setOnClickListener(this);

        iv_chess_opening_movement = findViewById(R.id.iv_chess_opening_movement);
        iv_chess_opening_movement.setOnClickListener(this);

        iv_winning_chess_game = findViewById(R.id.iv_winning_chess_game);
        iv_winning_chess_game.setOnClickListener(this);

        iv_chess_rules = findViewById(R.id.iv_chess_rules);
        iv_chess_rules.setOnClickListener(this);

        iv_banefits_of_playing_chess = findViewById(R.id.iv_banefits_of_playing_chess);
        iv_banefits_of_playing_chess.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // Read on each tap rather than cached, so a change to the stored flag applies from the
        // next tap.
        boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            // Each topic case follows one pattern: with ads, navigation waits in action_name until
            // the interstitial is dismissed or found unloaded; without ads it happens now. The
            // indices 0 to 6 must match those in NextScreen.
            case R.id.iv_what_is_chess:
                action_name = WHAT_IS_CHESS;
                if (!remove_ads) {
                    ShowInterstitialAd();
                } else {
                    Description_Activity(0);
                }
                break;

            case R.id.iv_history_of_chess:
                action_name = HISTORY_OF_CHESS;
                if (!remove_ads) {
                    ShowInterstitialAd();
                } else {
                    Description_Activity(1);
                }
                break;

            case R.id.iv_the_motive_of_chess:
                action_name = MOTIVE_OF_CHESS;
                if (!remove_ads) {
                    ShowInterstitialAd();
                } else {
                    Description_Activity(2);
                }
                break;

            case R.id.iv_how_chess_pieces_move:
                action_name = HOW_CHESS_PIECES_MOVE;
                if (!remove_ads) {
                    ShowInterstitialAd();
                } else {
                    Description_Activity(3);
                }
                break;

            case R.id.iv_chess_opening_movement:
                action_name = OPENING_MOVEMENT;
                if (!remove_ads) {
                    ShowInterstitialAd();
                } else {
                    Description_Activity(4);
                }
                break;

            case R.id.iv_winning_chess_game:
                action_name = WINNING_GAME;
                if (!remove_ads) {
                    ShowInterstitialAd();
                } else {
                    Description_Activity(5);
                }
                break;

            // Rules open their own activity instead of a description index, which is why the
            // benefits tile takes index 6 rather than 7.
            case R.id.iv_chess_rules:
                action_name = CHESS_RULES;
                if (!remove_ads) {
                    ShowInterstitialAd();
                } else {
                    Chess_Rules();
                }
                break;

            case R.id.iv_banefits_of_playing_chess:
                action_name = BANEFITS_OF_PLAYING_CHESS;
                if (!remove_ads) {
                    ShowInterstitialAd();
                } else {
                    Description_Activity(6);
                }
                break;

        }

    }

    /**
     * Back goes through the same interstitial path. With action_name set to BACK, NextScreen ends
     * in finish(), so with ads the activity closes only after the ad is dismissed.
     */
    @Override
    public void onBackPressed() {

        action_name = BACK;
        boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

        if (!remove_ads) {
            ShowInterstitialAd();
        } else {
            finish();
        }

    }

    /**
     * Runs the ad decision on every return to the foreground, so each resume builds a fresh native
     * ad and a fresh interstitial. Any exception here is printed, not rethrown.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            home_activity = this;
            AdMobConsent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The native ad is unregistered from its views and destroyed before the activity tears down.
     */
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Ads load only when REMOVE_ADS is false, the device is online and
     * GOOGLE_PLAY_STORE_USERS_ONLY is true. Users flagged EEA_USER also need ADS_CONSENT_SET.
     * Example: an EEA user with no consent set goes to DoConsentProcess, and ad_layout is neither
     * loaded nor hidden here. Every other failed check hides the layout.
     */
    private void AdMobConsent() {

        boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

        if (!remove_ads) {
            if (ConstantMethod.isOnline(HomeActivity.this)) {
                boolean is_eea_user = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (is_eea_user) {
                    boolean ads_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (ads_consent_set) {
                        boolean show_ads_for_google_play_user = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                        if (show_ads_for_google_play_user) {
                            LoadFBNativeAd();
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        ConstantMethod.DoConsentProcess(HomeActivity.this, home_activity);
                    }
                } else {
                    boolean show_ads_for_google_play_user = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                    if (show_ads_for_google_play_user) {
                        LoadFBNativeAd();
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

    /**
     * Looks the layout up again on each call, since fb_ad_layout is otherwise assigned only in
     * LoadFBNativeAd.
     */
    private void Hide_Ad_Layout() {

        fb_ad_layout = findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.GONE);
    }

    //-------------------------------------------------------------------------------Load Admob Interstitial Ads---------------------------------------

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            // The extras bundle is attached only when SHOW_NON_PERSONALIZE_ADS is true; otherwise
            // the request carries no network extras.
            boolean non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (non_personalize_ads) {
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                interstitial_adRequest = new AdRequest.Builder()
                        .build();
            }

            // A new interstitial replaces any previous one on each call, so ShowInterstitialAd
            // always uses the one from the latest resume.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLoaded() {

                }

                // Dismissing a shown interstitial is what carries the user to the tapped
                // destination.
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
     * There are three outcomes. With no interstitial or one not yet loaded, NextScreen runs
     * immediately. With a loaded one, the ad is shown and navigation is deferred to onAdClosed.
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

    /**
     * Maps action_name to a screen with the same indices as onClick. For example, OPENING_MOVEMENT
     * leads to Description_Activity(4). A value matching no key does nothing.
     */
    private void NextScreen() {
        if (action_name.equalsIgnoreCase(BACK)) {
            finish();
        } else if (action_name.equalsIgnoreCase(WHAT_IS_CHESS)) {
            Description_Activity(0);
        } else if (action_name.equalsIgnoreCase(HISTORY_OF_CHESS)) {
            Description_Activity(1);
        } else if (action_name.equalsIgnoreCase(MOTIVE_OF_CHESS)) {
            Description_Activity(2);
        } else if (action_name.equalsIgnoreCase(HOW_CHESS_PIECES_MOVE)) {
            Description_Activity(3);
        } else if (action_name.equalsIgnoreCase(OPENING_MOVEMENT)) {
            Description_Activity(4);
        } else if (action_name.equalsIgnoreCase(WINNING_GAME)) {
            Description_Activity(5);
        } else if (action_name.equalsIgnoreCase(CHESS_RULES)) {
            Chess_Rules();
        } else if (action_name.equalsIgnoreCase(BANEFITS_OF_PLAYING_CHESS)) {
            Description_Activity(6);
        }
    }

    //---------------------------------------Load Facebook Native Ads--------------------------------------------------------------------------------

    private void LoadFBNativeAd() {
        // The layout is hidden and emptied before the new ad view is inflated. It becomes visible
        // only in onAdLoaded, so a failed load leaves it hidden.
        fb_ad_layout = findViewById(R.id.ad_layout);
        fb_ad_layout.setVisibility(View.GONE);
        fb_ad_layout.removeAllViews();

        fb_inflater = getLayoutInflater();
        // Inflated with attachToRoot false so the parent's layout params apply, then added
        // explicitly as the single child.
        fb_adView = (LinearLayout) fb_inflater.inflate(R.layout.fb_native_ad_unit, fb_ad_layout, false);
        fb_ad_layout.addView(fb_adView);

        // The ad that it replaces is released first.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        nativeAd = new NativeAd(HomeActivity.this, Constant.fb_native_id);
        nativeAd.setAdListener(new NativeAdListener() {


            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("Home:", "Facebook Native Ad Error!");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Home:", "Facebook Native Ad Loaded!");

                // Identity check: a callback from an ad replaced by a later LoadFBNativeAd call
                // returns without touching the views.
                if (nativeAd == null || nativeAd != ad) {
// Ignore callbacks for an ad other than the current one
                    return;
                }

                if (fb_adView == null) {
                    return;
                }
                // The ad area is shown only once a matching ad has loaded into the inflated view.
                fb_ad_layout.setVisibility(View.VISIBLE);

// Unregister last ad
                nativeAd.unregisterView();

                // The AdChoicesView is created once per activity instance; later loads reuse it
                // because the field is non-null. The container is hidden either way.
                adChoicesContainer = findViewById(R.id.ad_choices_container);
                if (adChoicesView == null && adChoicesContainer != null) {
                    adChoicesView = new AdChoicesView(HomeActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                }
                if (adChoicesContainer != null) {
                    adChoicesContainer.setVisibility(View.GONE);
                }

                // Fills the inflated views from this ad and registers them for interaction.
                FBInflateAd(nativeAd, fb_adView, HomeActivity.this);

                // Returning false leaves the touch unconsumed, so the ad SDK's own click handling
                // still receives it.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getAction()) {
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
                Log.e("Home:", "Facebook Native Ad Click!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("Home:", "Facebook Native Ad Logging Impression!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                if (nativeAd == ad) {
                    Log.e("Home:", "Facebook Native Ad Media Download!");
                }
            }
        });
// Request an ad
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
    }

    /**
     * Binds one loaded ad into adView by child ids, which must all exist in the inflated layout or
     * a null view is dereferenced. The body text is set but kept GONE. Only the call-to-action
     * button is registered as clickable, alongside the media and icon views.
     */
    public static void FBInflateAd(NativeAd nativeAd, View adView, Context context) {
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        // The listener only logs media playback events and changes no state.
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
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        nativeAdMedia.setVisibility(View.VISIBLE);
        nativeAdSocialContext.setVisibility(View.VISIBLE);
        nativeAdTitle.setVisibility(View.VISIBLE);
        nativeAdBody.setVisibility(View.GONE);
        sponsoredLabel.setVisibility(View.VISIBLE);

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        //Register the CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

        // Tag the native ad components
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        // Each component view is tagged with its role for the ad SDK, using the same views bound
        // above.
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    //--------------------------------------------Facebook Native Ads Code Ends Here-----------------------------------------------------------------------

    public void Chess_Rules() {
        // Opened without extras; unlike description topics, it sets no shared index.
        Intent i = new Intent(HomeActivity.this, ChessRulesActivity.class);
        startActivity(i);
    }

    /**
     * The index travels in the static AppClass.Position, not in the intent, so it must be set
     * before startActivity. The intent is built from the application context.
     */
    public void Description_Activity(int position) {
        Intent intent = new Intent(getApplicationContext(), DescriptionActivity.class);
        AppClass.Position = position;
        startActivity(intent);
    }

}
