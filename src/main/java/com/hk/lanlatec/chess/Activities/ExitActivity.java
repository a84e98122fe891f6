/*
 * Asks whether to leave the app, showing an AdMob banner while it waits. "No" returns to
 * StartActivity, and "Yes" closes every activity of the task through finishAffinity. Each onResume
 * runs AdMobConsent, which reads FastSave flags and the network state to hide the ad area, start
 * the consent process, or build a new banner. The banner from an earlier resume is destroyed and
 * removed before the new one is added.
 */
package com.hk.lanlatec.chess.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hk.lanlatec.chess.R;
import com.hk.lanlatec.chess.Utils.Constant;
import com.hk.lanlatec.chess.Utils.ConstantMethod;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout ad_layout;
    /**
     * Holds the banner currently in ad_layout so the next LoadAd can destroy it.
     */
    AdView banner_ad;
    AdRequest banner_adRequest;

    Button btn_yes, btn_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // Stored for ConstantMethod.DoConsentProcess, which AdMobConsent calls from onResume; it
        // is set here so it is non-null by then.
        exit_activity =this;
        btn_yes = findViewById(R.id.btn_yes);
        btn_yes.setTypeface(ConstantMethod.ChangeTypeFaceRock(this));
        btn_yes.setOnClickListener(this);

        btn_no = findViewById(R.id.btn_no);
        btn_no.setTypeface(ConstantMethod.ChangeTypeFaceRock(this));
        btn_no.setOnClickListener(this);

        ConstantMethod.BottomNavigationColor_Splash_Screen(this);
    }

    /**
     * finishAffinity needs API 16, hence the JELLY_BEAN requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_no:

                // StartActivity is started before this activity finishes, so the user is not
                // dropped out of the app.
                Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.btn_yes:

                // Finishes this activity and all activities below it in the task.
                finishAffinity();
                break;
        }

    }

    Activity exit_activity = null;

    @Override
    protected void onResume() {
        try {
            super.onResume();

            AdMobConsent();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same decision as DescriptionActivity: the banner loads only when ads are not removed, the
     * device is online and GOOGLE_PLAY_STORE_USERS_ONLY is true, plus stored consent for EEA
     * users. An EEA user without consent goes to DoConsentProcess; every other case hides
     * ad_layout.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {

            if (ConstantMethod.isOnline(ExitActivity.this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {

                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {

                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {

                            LoadAd();

                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        ConstantMethod.DoConsentProcess(ExitActivity.this, exit_activity);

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

            Bundle extras = new Bundle();
            // "npa" set to "1" asks AdMob for non-personalized ads and is added only when
            // SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {

                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

            } else {

                banner_adRequest = new AdRequest.Builder()
                        .build();
            }

            AdView adView = new AdView(this);
            // SMART_BANNER sizes the ad to the screen width, matching the MATCH_PARENT width given
            // to it below.
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(Constant.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);

            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The banner of an earlier resume gives way to this one.
            if (banner_ad != null) {
                banner_ad.destroy();
            }
            banner_ad = adView;
            ad_layout = findViewById(R.id.ad_layout);
            // Clears any earlier banner view so repeated resumes do not stack banners in the
            // layout.
            ad_layout.removeAllViews();
            ad_layout.addView(adView, adParams);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {

        // Keeps the default back behaviour, which finishes only this screen.
        super.onBackPressed();
    }
}
