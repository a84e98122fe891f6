/*
 * Sets up the process before any activity runs: loads the native library, initialises the ad SDKs
 * and FastSave, saves whether the app came from an accepted installer, and fills the Constant ad
 * and key fields. Those fields are filled by splitting two strings returned by native methods on
 * "::".
 */
package com.hk.lanlatec.chess;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.hk.lanlatec.chess.Utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FireBaseInitializeApp extends MultiDexApplication {

    private static FireBaseInitializeApp fire_base_app;

    static {
        // Runs when the class loads, before any call to the native methods in onCreate.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fire_base_app = this;

        MobileAds.initialize(getApplicationContext(), getApplicationContext().getString(R.string.admob_app_id));
        FastSave.init(getApplicationContext());
        AudienceNetworkAds.initialize(this);


        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", verifyInstallerId(getApplicationContext()));

        String str = StringAdmobCode();
        // The string must have at least eight "::"-separated parts or the indexing below throws at
        // startup; for example "a::b" splits into just two parts.
        String[] parts = str.split("::");

        Constant.admob_pub_id = parts[0];
        Constant.admob_app_id = parts[1];
        Constant.admob_banner_ad_unit = parts[2];
        Constant.admob_interstial_ad_id = parts[3];
        Constant.ad_mob_native_ad_id = parts[4];

        Constant.MERCHANT_ID = parts[5];
        Constant.Inapp_PublicKey = parts[6];
        Constant.firebase_key = parts[7];

        String str_fb = StringFBCode();
        // At least two parts are needed here, in the order native banner id, then native id.
        String[] parts_fb = str_fb.split("::");

        Constant.fb_native_banner_id = parts_fb[0];
        Constant.fb_native_id = parts_fb[1];

    }

    /* Verify app installation from google play store */
    public static boolean verifyInstallerId(Context context) {

        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // getInstallerPackageName returns null when no installer is recorded, which yields false.
        return installer != null && validInstallers.contains(installer);
    }

    public native String StringAdmobCode();

    public native String StringFBCode();


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, which runs before onCreate, so the secondary dex files
        // are available once onCreate starts.
        MultiDex.install(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized FireBaseInitializeApp getInstance() {
        return fire_base_app;
    }
}
