/*
 * Keeps one ongoing notification in step with speech playback. As a PlaybackListener it records
 * whether reading is playing or paused, then loads the current book's cover through ImageLoader,
 * and it builds and posts the notification only once the bitmap arrives. The notification is a
 * custom RemoteViews layout. Its play/pause, previous, next and close buttons and its body each
 * fire a broadcast with a fixed action, so the receiver of that broadcast carries out the command.
 * Stopping playback cancels the notification, and the same resource id serves as the notification
 * id for posting and for both cancel paths.
 */
package com.prirenix.app000005.reader;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.speech.PlaybackListener;
import com.prirenix.app000005.speech.SpeechPlayer;
import com.prirenix.app000005.speech.SpeechProgress;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class MusicNotificationManager implements PlaybackListener {
    /**
     * Play states. playState holds one of these, and buildNotification picks the button action and
     * icons from it; STATE_PREPARING is drawn the same way as STATE_PAUSED.
     */
    public static final int STATE_STOPPED = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_PAUSED = 3;
    /**
     * Used as the notification id, not as text: notify and both cancel methods must pass this same
     * int to reach the same notification.
     */
    private static final int APP_NAME_RES_ID = R.string.app_name;
    /**
     * Recreated by initViews on every build or cancel, so each notification starts from the
     * layout's defaults rather than from the settings of the previous call.
     */
    private RemoteViews remoteViews;
    private NotificationManager notificationManager;
    /**
     * Set by the playback callbacks before showCoverNotification runs, so the buttons reflect the
     * event that caused the rebuild. Starts at 0, which is STATE_STOPPED.
     */
    private int playState;

    @Override
    public void onChapterChanged(BookInfo novel, int chapterOrder) {
        // A chapter change is handled as a fresh start, so the notification shows the playing
        // state and fetches the cover again.
        onPlayStart();
    }

    @Override
    public void onPlayStart() {
        playState = STATE_PLAYING;
        // The notification is posted later, from the image callback, not from this call.
        showCoverNotification(SpeechPlayer.getInstance().getNovel());
    }

    @Override
    public void onPlayResume() {

    }

    @Override
    public void onPlayPause() {
        playState = STATE_PAUSED;
        showCoverNotification(SpeechPlayer.getInstance().getNovel());
    }

    @Override
    public void onPositionChanged(SpeechProgress position) {

    }

    @Override
    public void onPlayStop() {
        cancelNotification();
    }

    /**
     * Gets the system NotificationManager and a new RemoteViews from the application context. Both
     * fields must be set before use, which is why cancelNotification and buildNotification call
     * this first.
     */
    private void initViews() {
        Context context = Application.getInstance();
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.music_notification);
    }

    public void showCoverNotification(@NonNull final BookInfo info) {
        // Loads the cover at info.pic into a Picasso Target. The build runs in onBitmapLoaded,
        // using the info captured here and whatever playState holds at that moment.
        ImageLoader.fetchInto2(info.pic, new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                buildNotification(bitmap, info);
            }

            // A failed cover load posts nothing, so a notification already shown keeps its
            // previous look.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }

    public void cancelNotification() {
        // Ensures notificationManager is set even if no notification was ever built.
        initViews();
        // After this reset, a rebuild that comes without a start event would show the play action.
        playState = STATE_STOPPED;
        notificationManager.cancel(APP_NAME_RES_ID);
    }

    /**
     * Static form that cancels the same notification id without an instance, for callers that do
     * not hold the listener.
     */
    public static void clearNotification() {
        NotificationManager notificationManager =
                (NotificationManager) Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(APP_NAME_RES_ID);
    }

    private void buildNotification(Bitmap bitmap, @NonNull BookInfo info) {
        initViews();
        Context context = Application.getInstance();
        remoteViews.setTextViewText(R.id.title_music_name, info.novelName);
        remoteViews.setImageViewBitmap(R.id.songer_pic, bitmap);
        remoteViews.setTextColor(R.id.title_music_name,
                context.getResources().getColor(R.color.black));

        //暂停播放
        Intent buttonPlayIntent1;
        // While playing, the button sends the pause action; in every other state, stopped
        // included, it sends the play action.
        if (playState == STATE_PLAYING) {
            buttonPlayIntent1 = new Intent("com.landevan.reader.AUDIO_PAUSE");
        } else {
            buttonPlayIntent1 = new Intent("com.landevan.reader.AUDIO_PLAY");
        }
        buttonPlayIntent1.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent pendButtonPlayIntent1 =
                PendingIntent.getBroadcast(context, 0, buttonPlayIntent1, 0);
        remoteViews.setOnClickPendingIntent(R.id.paly_pause_music, pendButtonPlayIntent1);
        if (playState == STATE_PLAYING) {
            remoteViews.setImageViewResource(R.id.paly_pause_music, R.drawable.audio_notify_pause);
            remoteViews.setImageViewResource(R.id.iv_pre_world, R.drawable.audio_notify_pre);
            remoteViews.setImageViewResource(R.id.iv_next_world, R.drawable.audio_notify_next);
        } else if (playState == STATE_PREPARING || playState == STATE_PAUSED) {
            remoteViews.setImageViewResource(R.id.paly_pause_music, R.drawable.audio_notify_play);
            remoteViews.setImageViewResource(R.id.iv_pre_world, R.drawable.audio_notify_pre_pause);
            remoteViews.setImageViewResource(R.id.iv_next_world, R.drawable.audio_notify_next_pause);
        }

        //上一首
        Intent preIntent = new Intent("com.landevan.reader.AUDIO_PRE");
        preIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent pendButtonPreIntent =
                PendingIntent.getBroadcast(context, 0, preIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.iv_pre_world, pendButtonPreIntent);

        //下一首
        Intent nextIntent = new Intent("com.landevan.reader.AUDIO_NEXT");
        nextIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent pendButtonNextIntent =
                PendingIntent.getBroadcast(context, 0, nextIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.iv_next_world, pendButtonNextIntent);

        //关闭播放
        Intent buttonPlayIntent2 = new Intent("com.landevan.reader.AUDIO_CLOSE");
        buttonPlayIntent2.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent pendButtonPlayIntent2 =
                PendingIntent.getBroadcast(context, 0, buttonPlayIntent2, 0);
        remoteViews.setOnClickPendingIntent(R.id.close_music, pendButtonPlayIntent2);

        //跳转页面
        Intent contentIntent = new Intent("com.landevan.reader.AUDIO_NOTIFICATION");
        contentIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Tapping the notification body sends a broadcast rather than opening an activity
        // directly.
        PendingIntent pendContentIntent = PendingIntent.getBroadcast(context, 0, contentIntent, 0);

        Notification notification = new NotificationCompat
                .Builder(context)
                .setContent(remoteViews)
                .setContentIntent(pendContentIntent)
                .setSmallIcon(R.drawable.icon_small_notification)
                .setOngoing(true)
                .build();
        notificationManager.notify(APP_NAME_RES_ID, notification);
    }
}
