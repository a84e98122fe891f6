/*
 * Static helpers that the screens call directly: they colour the navigation bar, load the ROCK
 * font from assets, report whether a connected network is active, open the store page or a share
 * chooser, and show the ad consent dialog. The consent dialog writes its answer to FastSave under
 * ADS_CONSENT_SET and SHOW_NON_PERSONALIZE_ADS. Other code can read these keys later to decide
 * what kind of ad request to make.
 */
package com.hk.lanlatec.chess.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.hk.lanlatec.chess.R;

/**
 * Helpers shared by the screens: navigation bar colours, fonts, network state, the store links and
 * the ad consent question.
 */
public class ConstantMethod {

    /**
     * The package name is appended to this prefix to form the web store URL. RateApp uses it as
     * its fallback, and ShareApp puts it in the shared text.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public static void BottomNavigationColor(Activity activity) {
        // setNavigationBarColor exists only from API 21, so older devices keep their default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(Color.parseColor("#3E2723"));
        }
    }

    public static void BottomNavigationColor_Splash_Screen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    public static Typeface ChangeTypeFaceRock(Context context) {
        // Each call creates a new Typeface from the asset file. createFromAsset throws when the
        // file is missing from assets.
        return Typeface.createFromAsset(context.getAssets(), "ROCK.TTF");
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or a null active network both count as offline, so the method returns
        // false instead of throwing.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Opens the app's page in the store app, or on the web when no store app answers.
     */
    public static void RateApp(Context context) {
        try {
            // The market: URI resolves only when a store app is installed. Otherwise startActivity
            // throws ActivityNotFoundException, and the catch block opens the same page over
            // https.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + context.getPackageName())));
        }
    }

    public static void ShareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, "Learn chess with this guide: " + STORE_PAGE + context.getPackageName());
        // Wrapping the intent in a chooser makes the user pick a target app every time, instead of
        // using a saved default.
        context.startActivity(Intent.createChooser(share, "Share app"));
    }

    /**
     * Asks an EEA user whether ads may be personalised. Either answer records the consent, so the
     * screens load ads on their next resume.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        final Dialog consent_dialog = new Dialog(activity, R.style.TransparentBackground);
        consent_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog reuses the rate dialog's layout; the header, message and both button labels
        // are replaced below.
        consent_dialog.setContentView(R.layout.dialog_rate);

        ((TextView) consent_dialog.findViewById(R.id.dialog_conform_txt_header)).setText("Ads and your data");
        ((TextView) consent_dialog.findViewById(R.id.dialog_conform_txt_message)).setText(
                "This free guide shows ads from AdMob and Audience Network. May they be personalised to your interests?");
        Button btn_yes = consent_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = consent_dialog.findViewById(R.id.dialog_conform_btn_no);
        btn_yes.setText("Personalised");
        btn_no.setText("Not personalised");

        // One listener serves both buttons and tells them apart by view id. Either tap sets
        // ADS_CONSENT_SET to true, so the question is recorded as answered.
        View.OnClickListener answer = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                // This is true only for the "Not personalised" button. For example, tapping
                // btn_yes stores false, which means personalised ads are allowed.
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", v.getId() == R.id.dialog_conform_btn_no);
                consent_dialog.dismiss();
            }
        };
        btn_yes.setOnClickListener(answer);
        btn_no.setOnClickListener(answer);
        consent_dialog.show();
    }
}
