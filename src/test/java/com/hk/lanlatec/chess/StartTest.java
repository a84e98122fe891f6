/*
 * Checks that the manifest's application class is FireBaseInitializeApp and that startup filled
 * Constant.Inapp_PublicKey and Constant.fb_native_id with the expected values. It also checks that
 * all four start screen buttons are visible, then prints the words the screen shows.
 */
package com.hk.lanlatec.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.hk.lanlatec.chess.Utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsTheAppFromItsManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FireBaseInitializeApp);
        assertEquals("public-key-placeholder", Constant.Inapp_PublicKey);
        assertEquals("000000000000000_222222222222222", Constant.fb_native_id);

        Activity start = AppRun.launch();
        for (int id : new int[]{R.id.iv_start, R.id.iv_setting, R.id.iv_rate_us, R.id.iv_remove_ads}) {
            assertEquals(View.VISIBLE, start.findViewById(id).getVisibility());
        }
        // The printed screen text is output only; nothing asserts on it.
        System.out.println(AppRun.screen(start));
    }
}
