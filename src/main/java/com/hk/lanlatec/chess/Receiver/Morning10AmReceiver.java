package com.hk.lanlatec.chess.Receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the 18:00 alarm that StartActivity schedules and posts the evening reminder.
 */
public class Morning10AmReceiver extends Morning9AmReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ShowReminder(context, 10, "Good evening! Read one more chess lesson before the day ends.");
    }
}
