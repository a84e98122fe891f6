package com.hk.lanlatec.chess.Utils;

/**
 * Values shared by the screens. The ad and billing ids are filled by FireBaseInitializeApp from
 * native-lib when the app starts.
 */
public class Constant {

    public static String admob_pub_id;
    public static String admob_app_id;
    public static String admob_banner_ad_unit;
    public static String admob_interstial_ad_id;
    public static String ad_mob_native_ad_id;

    public static String MERCHANT_ID;
    public static String Inapp_PublicKey;
    public static String firebase_key;

    public static String fb_native_banner_id;
    public static String fb_native_id;

    public static String privacy_policy_url = "file:///android_asset/privacy_policy.html";
    public static String roboto_font_path = "Roboto-Regular.ttf";
    public static String remove_ads_sku = "remove_ads";
}
