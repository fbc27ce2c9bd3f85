/*
 * Checks that opening the menu leaves a single repeating daily alarm aimed at CheckUseAppReceiver,
 * and that firing the alarm posts a reminder only when the stored last-open time is old enough.
 * The LAST_OPEN_APP preference is the state the test shares with the receiver. Each time, the
 * preference is written before the alarm's PendingIntent is sent, and the main looper is idled
 * before notifications are counted. A last open four days back gives one notification that opens
 * the menu. Two days back gives none.
 */
package com.AldaRen.MakeVideo.videoslideshow.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.AldaRen.MakeVideo.videoslideshow.AppConst;
import com.AldaRen.MakeVideo.videoslideshow.R;
import com.AldaRen.MakeVideo.videoslideshow.TestSupport;
import com.AldaRen.MakeVideo.videoslideshow.activity.MenuActivity;

import mylibsutil.util.SharePrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CheckUseAppReceiverTest {

    @Test
    public void dailyAlarmRemindsOnlyAfterThreeDaysAway() throws Exception {
        // The menu is started below, so the shared test content is served first.
        TestSupport.serveContent();
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission in AppConst.LIST_PERMISSION_REQUEST before the menu is created,
        // so it starts with them already held.
        shadowOf(app).grantPermissions(AppConst.LIST_PERMISSION_REQUEST);
        // Each time the menu opens, its alarm replaces the one set before.
        Robolectric.buildActivity(MenuActivity.class).setup();
        Robolectric.buildActivity(MenuActivity.class).setup();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Two setups but one alarm, so the second schedule must have replaced the first rather
        // than been added to it.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(CheckUseAppReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Four days back is past the three-day threshold the test name gives.
        SharePrefUtils.putLong("LAST_OPEN_APP", System.currentTimeMillis() - 4 * AlarmManager.INTERVAL_DAY);
        alarm.operation.send();
        // send() only queues the broadcast, and idling the main looper delivers it before the
        // notification count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        String title = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        // Both frames are three characters long, so for "♥♥ X ♥♥" (length 7), substring(3, 4)
        // below gives "X".
        assertTrue(title.startsWith("♥♥ ") && title.endsWith(" ♥♥"));
        // The title's middle text must be one of the array_title entries.
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.array_title))
                .contains(title.substring(3, title.length() - 3)));
        assertEquals(MenuActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Clears the first reminder so the zero count below reflects only the second firing.
        nm.cancelAll();
        // Two days back is under the threshold, so this firing must post nothing.
        SharePrefUtils.putLong("LAST_OPEN_APP", System.currentTimeMillis() - 2 * AlarmManager.INTERVAL_DAY);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
