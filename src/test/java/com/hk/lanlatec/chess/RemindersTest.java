/*
 * Tests the daily reminders. Launching the app is expected to schedule two repeating RTC_WAKEUP
 * alarms, one for each reminder receiver, at 10:00 and 18:00 within the next day. Firing each
 * alarm must post a notification that auto-cancels and opens StartActivity, and both notifications
 * use one channel. A second test checks that no alarms are scheduled once REMOVE_ADS is set.
 */
package com.hk.lanlatec.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.appizona.yehiahd.fastsave.FastSave;
import com.hk.lanlatec.chess.Activities.StartActivity;
import com.hk.lanlatec.chess.Receiver.Morning10AmReceiver;
import com.hk.lanlatec.chess.Receiver.Morning9AmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Test
    public void startSchedulesTheDailyRemindersThatPostNotifications() throws Exception {
        // The time is read before launch so the trigger times can be checked against the next 24
        // hours.
        long now = System.currentTimeMillis();
        AppRun.launch();
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, scheduled.size());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Set<String> receivers = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            ScheduledAlarm alarm = scheduled.get(i);
            String receiver = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
            // Morning9AmReceiver must fire at 10 and the other receiver at 18; the loop does not
            // depend on the order in which the alarms were scheduled.
            int hour = receiver.equals(Morning9AmReceiver.class.getName()) ? 10 : 18;
            receivers.add(receiver);
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
            // The trigger must be the next occurrence of that hour: later than now and no more
            // than one day ahead.
            assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);

            alarm.operation.send();
            // Idling the main looper delivers the broadcast, so the notification count can be
            // checked right after.
            shadowOf(Looper.getMainLooper()).idle();
            // The count grows by one per alarm (1, then 2), which shows the two reminders use
            // different notification ids.
            assertEquals(i + 1, shadowOf(notifications).size());
        }
        assertEquals(new HashSet<>(Arrays.asList(Morning9AmReceiver.class.getName(), Morning10AmReceiver.class.getName())), receivers);

        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
            assertEquals("Chess Guide", posted.extras.getString(Notification.EXTRA_TITLE));
            assertTrue(posted.extras.getString(Notification.EXTRA_TEXT).contains("chess lesson"));
            assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
            assertEquals(StartActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        // Both reminders create the same channel id, so only one channel exists.
        assertEquals(1, shadowOf(notifications).getNotificationChannels().size());
    }

    @Test
    public void noRemindersOnceAdsAreRemoved() {
        // With REMOVE_ADS stored before launch, the start screen schedules no alarms.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        AppRun.launch();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
