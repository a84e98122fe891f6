/*
 * A TextView whose constructors all call init, which loads a font from the app's assets and
 * applies it with bold style, so XML inflation and code creation give the same look.
 */
package com.hk.lanlatec.chess.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class AppTextViewBold extends TextView {
    public AppTextViewBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AppTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppTextViewBold(Context context) {
        super(context);
        init();
    }

    public void init() {
        // Each new view reads the font file from assets again, since nothing here caches the
        // typeface between instances.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "AGENCY-BOLD.TTF");
        setTypeface(tf, Typeface.BOLD);
    }
}
