/*
 * Reminds the user to come back when the app has gone unused for at least three days. On each
 * broadcast, onReceive compares the stored last-open time with now, and compareDifference converts
 * the gap to whole days. At three days or more it fills the shared title and message fields and
 * calls pushNotification. pushNotification must set pendingIntent before buildNotification, which
 * reads it along with title and message, and getComplexNotificationView reads the same fields.
 */
package com.AldaRen.MakeVideo.videoslideshow.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.AldaRen.MakeVideo.videoslideshow.R;
import com.AldaRen.MakeVideo.videoslideshow.activity.MenuActivity;

import java.util.Date;
import java.util.Random;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.SharePrefUtils;

public class CheckUseAppReceiver extends BroadcastReceiver {

    /**
     * Context of the latest broadcast; every resource and notification helper below reads it, so
     * onReceive must set it first.
     */
    private Context mContext;
    private String title;
    private String message;
    private PendingIntent pendingIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;

        showLog();

        long current = System.currentTimeMillis();

        // current is passed as the fallback argument; whenever that value comes back the gap is
        // zero and no notification is shown.
        long lastOpened = SharePrefUtils.getLong("LAST_OPEN_APP", current);

        compareDifference(new Date(lastOpened), new Date(current));
    }

    private void showLog() {
    }

    private String getRandomTitle() {
        String[] arrTitle = mContext.getResources().getStringArray(R.array.array_title);

        // nextInt throws IllegalArgumentException if the resource array is empty.
        int random = new Random().nextInt(arrTitle.length);

        return arrTitle[random];
    }

    private String getRandomMessage() {
        String[] arrMessage = mContext.getResources().getStringArray(R.array.array_message);

        int random = new Random().nextInt(arrMessage.length);

        return arrMessage[random];
    }

    private void compareDifference(Date startDate, Date endDate) {
        long different = endDate.getTime() - startDate.getTime();
        // Integer division truncates: a gap of 2.9 days gives 2 and stays silent, 3.0 days gives
        // 3, and a last-open time in the future gives zero or a negative count.
        int elapsedDays = (int) (different / getDayMillis());
        Log.d("APP", "NOTIFICATION DAYS: " + elapsedDays);
        if (elapsedDays >= 3) {
            title = "♥♥ " + getRandomTitle() + " ♥♥";
            message = getRandomMessage();

            pushNotification();
        }
    }


    private void pushNotification() {
        Intent intent = new Intent(mContext, MenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each post gets a fresh random request code, used with FLAG_UPDATE_CURRENT for the
        // PendingIntent.
        int requestCode = generateRandom();

        pendingIntent = PendingIntent.getActivities(mContext, requestCode,
                new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = buildNotification();

        Notification notification = builder.build();

        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        // Assigned after build, this replaces the collapsed layout with the lock-screen variant,
        // while the builder's expanded view uses the NOTIFY layout.
        notification.contentView = getComplexNotificationView(NotifyType.LOCK_SCREEN);

        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is always 0, each new reminder replaces the previous one instead of
        // stacking.
        nm.notify(0, notification);
    }

    protected NotificationCompat.Builder buildNotification() {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.icon_192)
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(message)
                .setColor(Color.parseColor("#EB6B56"))
                .setAutoCancel(true)
                .setShowWhen(true)
                .setContentIntent(pendingIntent);

        // Public visibility is set only on API 21 and later, where it lets the full content show
        // on the lock screen.
        if (ExtraUtils.getCurrentSdkVersion() >= 21)
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        // API 16 and later get the custom expanded layout; older versions fall back to a
        // BigTextStyle with the same title and message.
        if (ExtraUtils.getCurrentSdkVersion() >= 16) {
            Log.d("APP", "JELLY_BEAN");
            builder = builder.setCustomBigContentView(getComplexNotificationView(NotifyType.NOTIFY));
        } else {

            Log.d("APP", "VERSION: " + Build.VERSION.SDK_INT);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(message);

            builder.setStyle(bigTextStyle);
        }

        return builder;
    }

    private RemoteViews getComplexNotificationView(NotifyType type) {

        RemoteViews notificationView;
        if (type == NotifyType.NOTIFY) {
            notificationView = new RemoteViews(mContext.getPackageName(), R.layout.layout_push_notify);

            notificationView.setImageViewResource(R.id.image_icon_notification, R.drawable.icon_192);

            notificationView.setTextViewText(R.id.text_title, title);
            notificationView.setTextColor(R.id.text_title, mContext.getResources().getColor(R.color.color_text_title));

            notificationView.setTextViewText(R.id.text_message, message);
            notificationView.setTextColor(R.id.text_message, mContext.getResources().getColor(R.color.color_text_message));
        } else {

            notificationView = new RemoteViews(mContext.getPackageName(), R.layout.layout_lock_screen_notification);

            notificationView.setImageViewResource(R.id.image_icon, R.drawable.icon_192);

            notificationView.setTextViewText(R.id.text_L_title, title);
            notificationView.setTextColor(R.id.text_L_title, mContext.getResources().getColor(R.color.color_text_L_title));

            notificationView.setTextViewText(R.id.text_L_message, message);
            notificationView.setTextColor(R.id.text_L_message, mContext.getResources().getColor(R.color.color_text_L_message));

        }

        return notificationView;
    }

    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 ms per day.
     */
    private static long getDayMillis() {

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        return daysInMilli;
    }

    private int generateRandom(){
        // nextInt(8999) yields 0 to 8998, so request codes fall between 1000 and 9998.
        return new Random().nextInt(8999)+1000;
    }

    private enum NotifyType{
        NOTIFY, LOCK_SCREEN;
    }
}
