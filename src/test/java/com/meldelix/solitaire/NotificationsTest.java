/*
 * Checks the local notifications of the LocalNotifications experiment. Pausing MainActivity sets
 * one AlarmManager alarm per day of the chosen variant, and resuming it clears them. Firing an
 * alarm posts a notification, and tapping that notification starts MainActivity again. A boot
 * broadcast sets the alarms again from the stored anchor time. Each test reads alarms and tracked
 * events through Robolectric shadows and the Events helpers, and its before and after hooks pair
 * Events.signIn with Events.signOut.
 */
package com.meldelix.solitaire;

import static com.meldelix.solitaire.Events.idle;
import static com.meldelix.solitaire.Events.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Lapser notifications: scheduled when the game pauses, shown by the alarm, opened by a tap. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. The L suffix on the last factor makes the product a
     * long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        Events.signIn();
    }

    @After
    public void stop() {
        Events.signOut();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** The day each alarm is set for, counted from the anchor, in alarm order. */
    private List<Long> days(long anchor) {
        List<Long> days = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            // Rounds to the nearest whole day. The anchor is read a little after the alarms were
            // set, so an alarm at anchor + 3 days - 40 ms gives 2.9999995 and still counts as day
            // 3.
            days.add(Math.round((alarm.getTriggerAtMs() - anchor) / (double) DAY));
        }
        return days;
    }

    @Test
    public void pausingTheGameSchedulesTheLapserDaysOfEachVariant() {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        idle(5);
        List<Long> lapser = List.of(1L, 3L, 5L, 7L, 11L, 15L, 20L, 30L);
        List<Long> extended = new ArrayList<>(lapser);
        // Adds 60, 90, 120 and so on up to 300, which is nine days, after the eight lapser days.
        for (long day = 60; day <= 300; day += 30) {
            extended.add(day);
        }
        // Both holdout and control expect no alarms at all. The order in which Map.of entries are
        // iterated is not fixed, so each pass must not depend on the one before it.
        Map<String, List<Long>> days = Map.of("holdout", List.of(), "control", List.of(),
                "variant1", lapser, "variant2", extended);
        for (Map.Entry<String, List<Long>> variant : days.entrySet()) {
            Events.experiment("LocalNotifications", variant.getKey());
            game.pause();
            assertEquals(variant.getKey(), variant.getValue(), days(System.currentTimeMillis()));
            game.resume();
            // Resuming must cancel every alarm. Otherwise the next variant's list would also
            // contain this variant's days.
            assertEquals(List.of(), alarms());
        }
    }

    @Test
    public void theAlarmShowsTheNotificationOnItsChannelAndATapOpensTheGameAndIsTracked() throws Exception {
        Events.experiment("LocalNotifications", "variant1");
        // Schedules the alarms directly through the scheduler, with no activity created, so only
        // the alarm-to-notification path is tested.
        LocalNotificationScheduler.getInstance().reschedule(app, false);
        // Sends the first alarm's PendingIntent just as AlarmManager would when the alarm goes
        // off.
        alarms().get(0).operation.send();
        idle(1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("com.pelrorex.spiderSolitaireGooglePlay.notifications", shown.getChannelId());
        // Exactly one channel must exist after the notification is posted.
        assertEquals(1, notifications.getNotificationChannels().size());
        assertEquals("Ready for another game?", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, tracked("[MESSAGE]"));

        // Sending contentIntent stands in for the user's tap. The started intent is then used to
        // build the activity that the tap would open.
        shown.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertSame(MainActivity.class, opened.getClass());
        assertEquals(1, tracked("[MESSAGE_CLICK]"));
        // Opening the game from the notification must raise local_open_count from 0 to 1.
        assertEquals(1, opened.prefs.getInt("local_open_count", 0));
    }

    @Test
    public void aBootReschedulesFromTheStoredAnchor() {
        Events.experiment("LocalNotifications", "variant1");
        // The anchor is set two days back, so day 1 is already over. Only days 3 through 30
        // remain, still counted from the stored anchor rather than from now.
        long anchor = System.currentTimeMillis() - 2 * DAY;
        StoredPrefs.putLong(app, "notificationUpdateTimestamp", anchor);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(1);
        assertEquals(List.of(3L, 5L, 7L, 11L, 15L, 20L, 30L), days(anchor));
    }
}
