/*
 * Schedules a fixed series of reminder notifications at day offsets from a start time. Each one is
 * a wake-up alarm that broadcasts to NotificationAlarmReceiver, carrying the notification id,
 * period, message id, title and text as intent extras. reschedule decides from the
 * LocalNotifications experiment variant and a timestamp kept in StoredPrefs whether to schedule
 * and from what start. scheduleLapserNotifications walks the LapserPeriod entries and records that
 * start, and showNotification reads the same extras back to post and report the notification.
 * cancelNotifications removes every alarm id this class can create and clears the timestamp.
 */
package com.meldelix.solitaire;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.meldelix.analytics.AnalyticsManager;
import com.meldelix.analytics.PushMetadata;
import com.meldelix.auth.AuthSession;
import com.meldelix.eos.EosManager;

import java.util.Random;

public class LocalNotificationScheduler {

    public static final String TAG = LocalNotificationScheduler.class.getSimpleName();

    /**
     * These extra keys are shared between the alarm intent built in createAlarm and the bundle
     * read in showNotification, so both sides must use the same keys.
     */
    public static final String NOTIFICATION_MSG_ID = "com.pelrorex.spiderSolitaireGooglePlay.NOTIFICATION_MSG_ID";
    public static final String NOTIFICATION_ID = "com.pelrorex.spiderSolitaireGooglePlay.NOTIFICATION_ID";
    public static final String NOTIFICATION_PERIOD = "com.pelrorex.spiderSolitaireGooglePlay.NOTIFICATION_PERIOD";
    public static final String NOTIFICATION_TITLE = "com.pelrorex.spiderSolitaireGooglePlay.NOTIFICATION_TITLE";
    public static final String NOTIFICATION_MSG_TEXT = "com.pelrorex.spiderSolitaireGooglePlay.NOTIFICATION_MSG_TEXT";

    /**
     * Holds the start time of the last scheduled series in milliseconds; 0 means no series is
     * recorded.
     */
    private static final String LS_KEY_NOTIFICATION_UPDATE_TIMESTAMP = "notificationUpdateTimestamp";

    /**
     * LapserPeriod defines the time elapsed after a user session end to schedule a lapser local notification
     * Message arrays are looked up by name: notification_lapser_d*_msg_*
     */
    public enum LapserPeriod {
        /**
         * Each entry is (notification id, days after start). Ids 1000–1007 must not overlap the
         * ids 1008–1016 used by the extended series after LAPSER_D30.
         */
        LAPSER_D01(1000, 1),
        LAPSER_D03(1001, 3),
        LAPSER_D05(1002, 5),
        LAPSER_D07(1003, 7),
        LAPSER_D11(1004, 11),
        LAPSER_D15(1005, 15),
        LAPSER_D20(1006, 20),
        LAPSER_D30(1007, 30);

        private int periodDays;
        private int notificationId;

        LapserPeriod(int notificationId, int periodDays) {
            this.notificationId = notificationId;
            this.periodDays = periodDays;
        }

        public int getNotificationId() {
            return notificationId;
        }

        public int getPeriodDays() {
            return periodDays;
        }

        /**
         * Builds an array resource name from the lowercased enum name and looks it up in the app
         * package. For example, LAPSER_D07 with "_msg_id" gives notification_lapser_d07_msg_id.
         * getIdentifier returns 0 when no such resource exists.
         */
        private int getResourceId(Context context, String suffix) {
            String resName = "notification_" + this.name().toLowerCase() + suffix;
            return context.getResources().getIdentifier(resName, "array", context.getPackageName());
        }

        public int getMsgIdResId(Context context) {
            return getResourceId(context, "_msg_id");
        }

        public int getTitleResId(Context context) {
            return getResourceId(context, "_msg_title");
        }

        public int getTextResId(Context context) {
            return getResourceId(context, "_msg_text");
        }
    };

    private static LocalNotificationScheduler instance = null;

    /**
     * Created on first call and kept for the rest of the process; the application's onCreate calls
     * this early.
     */
    public static LocalNotificationScheduler getInstance() {
        if (instance == null) {
            instance = new LocalNotificationScheduler();
        }
        return instance;
    }

    /**
     * When true, skips the experiment gate and the timestamp checks, and counts one minute instead
     * of one day per period.
     */
    private boolean testMode;
    private Random rgen;

    private LocalNotificationScheduler() {
        this.testMode = false;
        rgen = new Random();
    }

    /**
     * reschedule
     * @param context
     * @param sessionEnd - reschedule from the stored notification timestamp instead of the current time
     */
    public void reschedule(Context context, boolean sessionEnd) {
        // Does nothing unless the LocalNotifications variant is non-null and, outside test mode,
        // is neither holdout nor control. The variant2 variant also turns on the extended series.
        String eosVar = EosManager.getInstance().getVariant(EosManager.Experiment.LocalNotifications);
        if (eosVar != null) {
            if (testMode || !eosVar.equalsIgnoreCase("holdout") && !eosVar.equalsIgnoreCase("control")) {
                boolean extended = eosVar.equalsIgnoreCase("variant2");
                long localStoreTimestamp = StoredPrefs.getLong(context, LS_KEY_NOTIFICATION_UPDATE_TIMESTAMP, (long) 0);
                // At session end the series is rebuilt from the stored start time, and only if one
                // exists, so the alarms keep their original dates.
                if (sessionEnd) {
                    if (testMode || localStoreTimestamp > 0) {
                        scheduleLapserNotifications(context, localStoreTimestamp, extended);
                    }
                } else {
                    long time = System.currentTimeMillis();
                    // Otherwise a new series starts now when none was stored or the stored one is
                    // more than an hour old (3,600,000 ms); a start 30 minutes ago is left as it
                    // is.
                    if (testMode || localStoreTimestamp == 0 || ((time - localStoreTimestamp) > 1 * 60 * 60 * 1000)) {
                        scheduleLapserNotifications(context, time, extended);
                    }
                }
            }
        }
    }

    /**
     * Schedules all eight LapserPeriod entries; with extended set, it adds nine more that reuse
     * the D30 messages. Finally it stores time as the new start.
     */
    private void scheduleLapserNotifications(Context context, long time, boolean extended) {
        Log.d(TAG, "Scheduling lapser notifications for startTime: " + time);
        //schedule the notifications
        for (LapserPeriod lapser : LapserPeriod.values()) {
            scheduleNotification(context, time, lapser.getNotificationId(), lapser.getPeriodDays(), lapser.getMsgIdResId(context), lapser.getTitleResId(context), lapser.getTextResId(context));
        }
        if (extended) {
            LapserPeriod lapser = LapserPeriod.LAPSER_D30;
            int id = lapser.getNotificationId();
            int msgId = lapser.getMsgIdResId(context);
            int title = lapser.getTitleResId(context);
            int text = lapser.getTextResId(context);
            // i from 1 to 9 gives ids 1008–1016 and periods of 60, 90, … 300 days, the same ids
            // cancelNotifications covers.
            for (int i=1; i<10; i++) {
                scheduleNotification(context, time, id+i, 30 * (i+1), msgId, title, text);
            }
        }
        StoredPrefs.putLong(context, LS_KEY_NOTIFICATION_UPDATE_TIMESTAMP, time);
    }

    private void scheduleNotification(Context context, long time, int id, int period, int msgId, int msgTitle, int msgText) {
        // Because dt is a long, period * dt is computed in long arithmetic: 300 days gives
        // 25,920,000,000 ms without int overflow.
        long dt = 24 * 60 * 60 * 1000;
        if (testMode) {
            dt = 60 * 1000;
        }
        long alarmTime = time + period * dt;
        // Past alarm times are skipped. Rebuilding at session end from a start four days old drops
        // D01 and D03 and keeps D05 onward.
        if (alarmTime < System.currentTimeMillis()) {
            return;
        }
        String[] notificationIds = context.getResources().getStringArray(msgId);
        String[] notificationTitles = context.getResources().getStringArray(msgTitle);
        String[] notificationText = context.getResources().getStringArray(msgText);
        if (notificationIds == null || notificationIds.length == 0 || notificationTitles == null || notificationText == null) {
            return;
        }
        // A single index picks the id, title and text, so the three arrays are read as parallel;
        // an index beyond the shorter title or text array skips this alarm.
        int random = rgen.nextInt(notificationIds.length);
        if (!(random < notificationText.length && random < notificationTitles.length)) {
            return;
        }
        String messageId = notificationIds[random];
        // Title and text are used as format strings, with the app name as their argument.
        String messageTitle = String.format(notificationTitles[random], context.getString(R.string.app_name));
        String messageText = String.format(notificationText[random], context.getString(R.string.app_name));
        createAlarm(context, id, alarmTime, period, messageId, messageTitle, messageText);
    }

    /**
     * RTC_WAKEUP uses wall-clock time and wakes the device. Reusing the notification id as the
     * request code, with FLAG_UPDATE_CURRENT, makes a repeat call replace the earlier alarm and
     * its extras.
     */
    private void createAlarm(Context context, int id, long alarmTime, int period, String msgId, String msgTitle, String msgText) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = createReceiverIntent(context);
        putIntExtra(intent, NOTIFICATION_ID, id);
        putIntExtra(intent, NOTIFICATION_PERIOD, period);
        putStringExtra(intent, NOTIFICATION_MSG_ID, msgId);
        putStringExtra(intent, NOTIFICATION_TITLE, msgTitle);
        putStringExtra(intent, NOTIFICATION_MSG_TEXT, msgText);
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, getBroadcastPendingIntent(context, id, intent));
        Log.d(TAG, "Created local notification for id: " + id);
    }

    /**
     * The period label looks like "7_day", and the last argument is the period in seconds: 7 days
     * gives 604,800.
     */
    private PushMetadata buildTrackingEvent(String msgId, int period) {
        return new PushMetadata(Long.toString(AuthSession.getInstance().getZid()),
                TrackingTypes.EventType.LOCAL_NOTIF.toString(),
                TrackingTypes.CampaignType.LAPSER.toString(),
                Integer.toString(period)+"_day",
                msgId, 24 * 60 * 60 * period);
    }

    /**
     * Reports the notification as shown with status "ok"; showNotification calls this as its last
     * step.
     */
    public void trackNotificationShown(String msgId, int period) {
        PushMetadata pushInfo = buildTrackingEvent(msgId, period);
        AnalyticsManager.peekInstance().trackMessage(pushInfo, "ok");
        Log.d(TAG, "Created tracking call for local notification shown with period: " + period + " and msgID: " + msgId);
    }

    /**
     * Reports a click on a notification with the same metadata as the shown event.
     */
    public void trackNotificationClicked(String msgId, int period) {
        PushMetadata pushInfo = buildTrackingEvent(msgId, period);
        AnalyticsManager.peekInstance().trackMessageClick(pushInfo, "ok");
        Log.d(TAG, "Created tracking call for local notification clicked with period: " + period+" and msgID: " + msgId);
    }

    public void showNotification(Context context, Bundle extras) {
        NotificationManager notificationMgr;
        Notification notification;

        // Reads the extras written by createAlarm; missing int keys read as 0 and missing strings
        // as null.
        int id = extras.getInt(NOTIFICATION_ID);
        String msgId = extras.getString(NOTIFICATION_MSG_ID);
        String msgTitle = extras.getString(NOTIFICATION_TITLE);
        String msgText = extras.getString(NOTIFICATION_MSG_TEXT);
        int period = extras.getInt(NOTIFICATION_PERIOD);
        // Copies all alarm extras into the MainActivity intent, so the same id, period and message
        // fields reach the activity when the notification is tapped.
        Intent intent = new Intent(context, MainActivity.class);
        putBundleExtras(intent, extras);

        // Using the notification id as the request code keeps each notification's tap intent
        // separate, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
        notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android 8: create channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android 8, and this channel id must equal the one given
            // to the builder below.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("com.pelrorex.spiderSolitaireGooglePlay.notifications", "com.example.solitaire notifications", importance);
            mChannel.setDescription(context.getString(R.string.app_name));
            mChannel.enableLights(true);
            // Configure the notification channel.
            mChannel.setLightColor(Color.GREEN);
            mChannel.setVibrationPattern(new long[]{500});
            mChannel.enableVibration(true);
            notificationMgr.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.pelrorex.spiderSolitaireGooglePlay.notifications");
        builder.setSmallIcon(R.drawable.ic_stat_notify);
        builder.setColor(Color.GREEN);

        builder.setContentTitle(msgTitle);
        builder.setContentText(msgText);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(msgText));
        builder.setTicker(msgText);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setNumber(1);

        notification = builder.build();
        // Posting with the notification id replaces any earlier notification with that id still on
        // screen.
        notificationMgr.notify(id, notification);
        Log.d(TAG, "Created notification");

        trackNotificationShown(msgId, period);
    }

    /**
     * Cancels the same 17 ids that scheduling can create and clears all of the app's posted
     * notifications. It then resets the stored start to 0, so the next non-session-end reschedule
     * starts a new series at once, while a session-end reschedule does nothing outside test mode.
     */
    public void cancelNotifications(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (LapserPeriod lapser: LapserPeriod.values()) {
            cancelAlarm(context, alarmManager, lapser.getNotificationId());
        }
        int id = LapserPeriod.LAPSER_D30.getNotificationId();
        for (int i=1; i<10; i++) {
            cancelAlarm(context, alarmManager, id+i);
        }
        ((NotificationManager)  context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        StoredPrefs.putLong(context, LS_KEY_NOTIFICATION_UPDATE_TIMESTAMP, (long) 0);
    }

    /**
     * The intent holds only the receiver component. PendingIntent matching ignores extras, so with
     * the same request code it finds the alarm created in createAlarm.
     */
    private void cancelAlarm(Context context, AlarmManager alarmManager, int id) {
        Intent intent = createReceiverIntent(context);
        alarmManager.cancel(getBroadcastPendingIntent(context, id, intent));
    }

    private Intent createReceiverIntent(Context context) {
        return new Intent(context, NotificationAlarmReceiver.class);
    }

    private PendingIntent getBroadcastPendingIntent(Context context, int id, Intent intent) {
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // Intent calls routed through SafeDK; a null intent yields an empty placeholder object

    public static Intent putStringExtra(Intent intent, String name, String value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        // For a non-null intent, returns the result of putExtra, which is the same intent.
        return intent.putExtra(name, value);
    }

    public static Intent putIntExtra(Intent intent, String name, int value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;I)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }

    public static Intent putBundleExtras(Intent intent, Bundle extras) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtras(Landroid/os/Bundle;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtras(extras);
    }

}
