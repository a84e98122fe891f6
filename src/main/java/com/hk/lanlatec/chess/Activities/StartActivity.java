/*
 * Shows the chess app's start screen, whose four image buttons open settings, open the home
 * screen, rate the app or offer ad removal, and runs ad and billing setup behind it. onCreate
 * schedules two daily broadcast alarms and builds a BillingProcessor whose callbacks call
 * updateTextViews, which saves the "REMOVE_ADS" flag in FastSave once the remove-ads SKU is owned.
 * Each onResume reads that flag, connectivity and stored consent flags in AdMobConsent, then
 * either loads a banner into ad_layout or hides that layout. Back presses open ExitActivity
 * instead of leaving by default.
 */
package com.hk.lanlatec.chess.Activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hk.lanlatec.chess.R;
import com.hk.lanlatec.chess.Receiver.Morning10AmReceiver;
import com.hk.lanlatec.chess.Receiver.Morning9AmReceiver;
import com.hk.lanlatec.chess.Utils.Constant;
import com.hk.lanlatec.chess.Utils.ConstantMethod;

import java.util.Calendar;

/**
 * Serves as the click listener for all four image buttons, so onClick dispatches by view id.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

   /**
    * Tag for the owned-product and owned-subscription log lines written in
    * onPurchaseHistoryRestored.
    */
   private static final String LOG_TAG = "iabv3";
   ImageView iv_setting,iv_start,iv_rate_us,iv_remove_ads;
   /**
    * Becomes true when the billing library reports that it is initialized.
    */
   private boolean readyToPurchase = false;
   private BillingProcessor bp;

   RelativeLayout ad_layout;
   /**
    * Holds the banner placed by the latest LoadAd, so the next load can destroy it before putting
    * a new one in its place.
    */
   AdView banner_ad;
   AdRequest banner_adRequest;

   /**
    * Set to this activity in onResume and passed as the second argument of
    * ConstantMethod.DoConsentProcess.
    */
   Activity start_activity = null;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_start);

      ConstantMethod.BottomNavigationColor(StartActivity.this);

      // Alarms are scheduled on each creation until ad removal is saved; setRepeating with an
      // equal PendingIntent replaces the earlier alarm rather than adding a second one.
      if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)){
         MorningTask();
         EveningTask();
      }

      // The callbacks arrive from the billing library after construction; initialization and
      // restored history both call updateTextViews, so a purchase made earlier hides the ads
      // without a new buy.
      bp = new BillingProcessor(this, Constant.Inapp_PublicKey, Constant.MERCHANT_ID, new BillingProcessor.IBillingHandler() {

         @Override
         public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
            showToast("onProductPurchased: " + productId);
            StartActivity.this.updateTextViews();
         }

         @Override
         public void onBillingError(int errorCode, @Nullable Throwable error) {
            showToast("onBillingError: " + Integer.toString(errorCode));
         }

         @Override
         public void onBillingInitialized() {
            readyToPurchase = true;
            StartActivity.this.updateTextViews();
         }

         @Override
         public void onPurchaseHistoryRestored() {
            showToast("onPurchaseHistoryRestored");
            for (String sku : bp.listOwnedProducts())
               Log.d(LOG_TAG, "Owned Managed Product: " + sku);
            for (String sku : bp.listOwnedSubscriptions())
               Log.d(LOG_TAG, "Owned Subscription: " + sku);
            StartActivity.this.updateTextViews();
         }
      });

      iv_setting = findViewById(R.id.iv_setting);
      iv_setting.setOnClickListener(this);
      iv_start = findViewById(R.id.iv_start);
      iv_start.setOnClickListener(this);
      iv_rate_us = findViewById(R.id.iv_rate_us);
      iv_rate_us.setOnClickListener(this);
      iv_remove_ads = findViewById(R.id.iv_remove_ads);
      iv_remove_ads.setOnClickListener(this);
   }

   /**
    * Schedules a daily RTC_WAKEUP broadcast to Morning9AmReceiver at 10:00 local time. Called at
    * 11:30, 10:00 today is already past, so the first alarm is 10:00 tomorrow; called at 08:00, it
    * is 10:00 today. Calendar.after is strict, so at exactly 10:00:00.000 the trigger is the
    * current moment.
    */
   public void MorningTask(){

      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.HOUR_OF_DAY, 10);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);

      // if 10am has already passed today, start tomorrow
      if (Calendar.getInstance().after(calendar)) {
         calendar.add(Calendar.DATE, 1);
      }

      Intent alarmIntent = new Intent(StartActivity.this, Morning9AmReceiver.class);
      // Request code 10000 is shared with EveningTask, but the two intents name different receiver
      // classes, so the system keeps two distinct PendingIntents; FLAG_UPDATE_CURRENT reuses this
      // one on later launches.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(StartActivity.this, 10000, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);

      AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
      // RTC_WAKEUP counts in wall-clock time and wakes the device; INTERVAL_DAY repeats the
      // broadcast every 24 hours from the first trigger.
      manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, pendingIntent);
   }

   /**
    * Same scheduling as MorningTask but at 18:00 and to Morning10AmReceiver; called at 19:00, the
    * first alarm is 18:00 the next day.
    */
   public void EveningTask(){

      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.HOUR_OF_DAY, 18);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);

      // if 6pm has already passed today, start tomorrow
      if (Calendar.getInstance().after(calendar)) {
         calendar.add(Calendar.DATE, 1);
      }

      Intent alarmIntent = new Intent(StartActivity.this, Morning10AmReceiver.class);
      PendingIntent pendingIntent = PendingIntent.getBroadcast(StartActivity.this, 10000, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);

      AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
      manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, pendingIntent);
   }

   /**
    * Acts only once the BillingProcessor reports the remove-ads SKU as purchased: it stores
    * "REMOVE_ADS" so onCreate and AdMobConsent skip alarms and ads on later runs, then hides the
    * banner container and the remove-ads button at once. When the SKU is not owned, nothing
    * changes.
    */
   private void updateTextViews() {
      Log.e("puchaselist", "" + bp.isPurchased(Constant.remove_ads_sku));

      if (bp.isPurchased(Constant.remove_ads_sku)) {
         FastSave.getInstance().saveBoolean("REMOVE_ADS",true);

         ad_layout = findViewById(R.id.ad_layout);
         ad_layout.setVisibility(View.GONE);

         iv_remove_ads.setVisibility(View.GONE);

      }
   }

   private void showToast(String message) {
      Toast.makeText(this, message, Toast.LENGTH_LONG).show();
   }

   @Override
   protected void onResume() {
      try {
         super.onResume();
         // Must be set before AdMobConsent, which can hand it to the consent process.
         start_activity = this;

         AdMobConsent();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Decides on each resume whether a banner is shown. A banner loads only when ads are not
    * removed, the device is online and "GOOGLE_PLAY_STORE_USERS_ONLY" is true; for a user flagged
    * "EEA_USER", "ADS_CONSENT_SET" must also be true, otherwise ConstantMethod.DoConsentProcess
    * runs and nothing is loaded or hidden here. Each remaining path hides ad_layout. Example: an
    * online non-EEA user with the Play Store flag false gets the layout hidden.
    */
   private void AdMobConsent() {
      if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
         if (ConstantMethod.isOnline(StartActivity.this)) {
            if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
               if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                  if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                     LoadAd();
                  } else {
                     Hide_Ad_Layout();
                  }
               } else {
                  ConstantMethod.DoConsentProcess(StartActivity.this, start_activity);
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

   /**
    * ad_layout is assigned only here, in updateTextViews or in LoadAd, so each of them looks it up
    * before use.
    */
   private void Hide_Ad_Layout() {
      ad_layout = findViewById(R.id.ad_layout);
      ad_layout.setVisibility(View.GONE);
   }

   /**
    * Builds a new SMART_BANNER AdView on each call and swaps it into ad_layout; an exception is
    * printed and stops the swap at the step that threw.
    */
   private void LoadAd() {
      try {
         Bundle extras = new Bundle();
         // The "npa"="1" extra asks AdMob for non-personalized ads; it is attached only when
         // "SHOW_NON_PERSONALIZE_ADS" is true, otherwise a plain request is sent.
         extras.putString("npa", "1");
         if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            banner_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
         } else {
            banner_adRequest = new AdRequest.Builder()
                    .build();
         }

         AdView adView = new AdView(StartActivity.this);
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
         // Clearing the container first keeps one banner in it, filling the width and wrapping its
         // height.
         ad_layout.removeAllViews();
         ad_layout.addView(adView, adParams);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onClick(View v) {
      // A view id outside the four buttons matches no case and does nothing.
      switch (v.getId()) {
         case R.id.iv_setting:
            Setting_Activity();
            break;

         case R.id.iv_start:
            Home_Activity();
            break;

         case R.id.iv_rate_us:
            ConstantMethod.RateApp(StartActivity.this);
            break;

         case R.id.iv_remove_ads:
            ConfirmInAppDialog(this);
            break;

      }
   }

   /**
    * Shows a confirmation dialog that reuses the dialog_rate layout with its own header, message
    * and button texts; BUY starts the purchase flow for the remove-ads SKU and then dismisses,
    * Cancel only dismisses.
    */
   public void ConfirmInAppDialog(Context context) {

      final Dialog conform_dialog = new Dialog(context, R.style.TransparentBackground);
      conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      conform_dialog.setContentView(R.layout.dialog_rate);

      Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
      Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

      TextView textview_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
      TextView textview_messages = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

      // The font is loaded from assets each time the dialog opens.
      Typeface mFontRegular = Typeface.createFromAsset(context.getAssets(), Constant.roboto_font_path);

      btn_yes.setTypeface(mFontRegular);
      btn_no.setTypeface(mFontRegular);
      textview_header.setTypeface(mFontRegular);
      textview_messages.setTypeface(mFontRegular);

      textview_header.setText("Confirm Your In-App Purchase");
      textview_messages.setText("With purchasing this item all ads from application will be removed.");

      btn_yes.setText("BUY");
      btn_no.setText("Cancel");

      btn_yes.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            try {
               bp.purchase(StartActivity.this, Constant.remove_ads_sku);
               // This runs as soon as the purchase flow starts; the flow's own result comes back
               // through onActivityResult and then onProductPurchased, which calls updateTextViews
               // again.
               StartActivity.this.updateTextViews();
            } catch (Exception e){
               e.printStackTrace();
            }
            conform_dialog.dismiss();
         }
      });

      btn_no.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            conform_dialog.dismiss();
         }
      });

      conform_dialog.show();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // The billing library returns true for results of its own purchase flow and consumes them;
      // only other results reach the default handling.
      if (!bp.handleActivityResult(requestCode, resultCode, data))
         super.onActivityResult(requestCode, resultCode, data);
   }

   public void Setting_Activity() {
      Intent resultIntent = new Intent(StartActivity.this, SettingActivity.class);
      startActivity(resultIntent);
   }

   public void Home_Activity() {
      Intent resultIntent = new Intent(StartActivity.this, HomeActivity.class);
      startActivity(resultIntent);
   }

   @Override
   public void onBackPressed() {
      // Back starts ExitActivity instead of finishing this screen directly.
      exit_activity();
   }

   public void exit_activity() {
      Intent resultIntent = new Intent(getApplicationContext(), ExitActivity.class);
      startActivity(resultIntent);
   }
}
