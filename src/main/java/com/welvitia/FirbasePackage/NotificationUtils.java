/*
 * Builds and posts status-bar notifications on one high-importance channel, optionally with a
 * downloaded big picture. It also has helpers to play the default sound, clear all notifications
 * and check whether the app is in the foreground. Both showNotificationMessage variants go through
 * builder, which adds a tap intent and a timestamp, and then notify, which makes sure the channel
 * exists and posts under a fresh id from NotificationID. The image variant falls back to the plain
 * one when no bitmap is obtained.
 */
package com.welvitia.FirbasePackage;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.welvitia.Model.NotificationID;
import com.welvitia.R;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;

public class NotificationUtils {
    /**
     * Used by both the builder and the channel creation, so notifications land on the channel that
     * notify registers.
     */
    private static final String CHANNEL_ID = "driver";
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        notify(builder(title, message, timeStamp, intent));
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // Downloads on the calling thread. The result is null after any exception during the
        // fetch, or when BitmapFactory cannot decode the stream.
        Bitmap bitmap = getBitmapFromURL(imageUrl);
        if (bitmap == null) {
            showNotificationMessage(title, message, timeStamp, intent);
            return;
        }
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(message);
        bigPictureStyle.bigPicture(bitmap);
        notify(builder(title, message, timeStamp, intent).setStyle(bigPictureStyle));
    }

    private NotificationCompat.Builder builder(String title, String message, String timeStamp, Intent intent) {
        // With request code 0 and FLAG_UPDATE_CURRENT, intents that compare equal share one
        // PendingIntent whose extras are replaced by the latest ones. FLAG_IMMUTABLE stops the
        // receiver from changing it.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setAutoCancel removes the notification once it is tapped; the displayed time comes from
        // the parsed timestamp.
        return new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.truck)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(getTimeMilliSec(timeStamp))
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);
    }

    private void notify(NotificationCompat.Builder builder) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on. Creating a channel whose id already exists keeps the
        // single channel, so repeating this on every post adds no new channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Driver", NotificationManager.IMPORTANCE_HIGH));
        }
        // A new id on each call means every notification is posted on its own instead of replacing
        // the previous one.
        notificationManager.notify(NotificationID.getID(), builder.build());
    }

    private Bitmap getBitmapFromURL(String strURL) {
        try {
            InputStream input = new URL(strURL).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (Exception e) {
            Log.e("imageerror", "" + e.getMessage());
            return null;
        }
    }

    /**
     * Any failure to get or play the ringtone is only printed.
     */
    public void playNotificationSound() {
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            RingtoneManager.getRingtone(mContext, alarmSound).play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAppIsInBackground(Context context) {
        // Starts as true and turns false only if some foreground-importance process lists this
        // package, so a list without such an entry reports background.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }

    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, not only those built here.
        notificationManager.cancelAll();
    }

    /**
     * Parses text in the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone. A null,
     * malformed or unparsable value falls back to the current time.
     */
    private static long getTimeMilliSec(String timeStamp) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeStamp).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }
}
