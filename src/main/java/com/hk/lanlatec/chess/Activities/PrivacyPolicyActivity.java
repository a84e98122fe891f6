/*
 * Shows the privacy policy page at Constant.privacy_policy_url in a zoomable WebView scaled to fit
 * its width. Links stay inside the WebView. Each page start shows a loading dialog through a
 * single shared field, and a page finish or onDestroy dismisses it, so a new page start first
 * closes the previous dialog.
 */
package com.hk.lanlatec.chess.Activities;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.hk.lanlatec.chess.R;
import com.hk.lanlatec.chess.Utils.Constant;
import com.hk.lanlatec.chess.Utils.ConstantMethod;

public class PrivacyPolicyActivity extends AppCompatActivity {

    protected WebView webView;
    private Dialog loading_dialog;
    private TextView loading_dialog_message;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy_policy);
        ConstantMethod.BottomNavigationColor(this);

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new MyWebViewClient());
        // Wide viewport plus overview mode render the page at its own width and zoom out to fit
        // the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl(Constant.privacy_policy_url);
    }

    @Override
    protected void onDestroy() {
        DismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * Builds a new dialog on each call and overwrites the field without dismissing the old one, so
     * callers go through ShowLoadingDialog, which dismisses first.
     */
    public void LoadingDialog(String message) {

        loading_dialog = new Dialog(this, R.style.TransparentBackground);
        loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dialog.setContentView(R.layout.dialog_loading);
        loading_dialog_message = loading_dialog.findViewById(R.id.dialog_loading_txt_message);
        Typeface tf = Typeface.createFromAsset(getAssets(), Constant.roboto_font_path);
        loading_dialog_message.setTypeface(tf);
        loading_dialog_message.setText(message);
        loading_dialog.show();
    }

    private void ShowLoadingDialog(String message) {
        DismissLoadingDialog();
        LoadingDialog(message);
    }

    private void DismissLoadingDialog() {
        if (loading_dialog != null) {
            loading_dialog.dismiss();
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A page start that comes before the last one finished, as on a redirect, replaces
            // its dialog.
            ShowLoadingDialog("Fetching Privacy & Policy");
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            // Also runs after a failed load, so the dialog is not left on screen.
            DismissLoadingDialog();
        }
    }
}
