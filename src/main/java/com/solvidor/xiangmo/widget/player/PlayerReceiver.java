/*
 * Keeps the playback notification in step with the player. Each broadcast carries an "action"
 * extra, and the receiver edits the notification held on the shared BaseApplication instance, then
 * reposts it under id 3000. "close" cancels the notification and releases and stops the service
 * held on the application. "play" and "pause" swap the play/pause icon, and "set" replaces the
 * title text. The static helpers build explicit broadcasts aimed at this class, so callers such as
 * PlayerService change the notification without touching it. While the application holds no
 * notification, every broadcast is ignored.
 */
package com.solvidor.xiangmo.widget.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.util.Logger;

public class PlayerReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, Intent intent)
    {
        // Read on each broadcast: a receiver registered before the application's onCreate would
        // otherwise hold null.
        BaseApplication app = BaseApplication.getInstance();
        String action = intent.getStringExtra("action");
        Logger.log(getClass(), "onReceive:" + action);
        // Every branch uses the notification, and the close branch also needs notificationManager
        // and playerService to be set on the application.
        if (app.notification!=null)
        {
            if (action.equals("close"))
            {
                // Every branch uses the same id 3000, so each notify replaces that one
                // notification rather than adding another.
                app.notificationManager.cancel(3000);
                app.playerService.release();
                app.playerService.stopSelf();
            }else if (action.equals("play")){
                // While playing, the button shows the pause icon, offering the opposite action;
                // the pause branch does the reverse.
                app.notification.contentView.setImageViewResource(R.id.play_pause_music,R.drawable.icon_notification_pause);
                app.notificationManager.notify(3000, app.notification);
            }else if (action.equals("pause")){
                app.notification.contentView.setImageViewResource(R.id.play_pause_music, R.drawable.icon_notification_play);
                app.notificationManager.notify(3000, app.notification);
            }
            else  if (action.equals("set"))
            {
                String title  = intent.getStringExtra("title");
                app.notification.contentView.setTextViewText(R.id.title_title, title);
                app.notificationManager.notify(3000, app.notification);
            }
        }
    }


    public static void sendTrackInfo(Context context,String title,String pic){
        // The intent names this class, so the broadcast goes only to this receiver.
        Intent intent = new Intent(context, PlayerReceiver.class);
        intent.putExtra("action", "set");
        intent.putExtra("title", title);
        intent.putExtra("image", pic);
        context.sendBroadcast(intent);
    }
    public static void sendPause(Context context){
        Intent intent = new Intent(context, PlayerReceiver.class);
        intent.putExtra("action", "pause");
        context.sendBroadcast(intent);
    }
    public static void sendPlay(Context context){
        Intent intent = new Intent(context, PlayerReceiver.class);
        intent.putExtra("action", "play");
        context.sendBroadcast(intent);
    }

}
