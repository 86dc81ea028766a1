/*
 * Sets up the push agent for the given context and exposes its registration id and its app-start
 * hook. init() must run before getToken() or onAppStart(), because both use the agent that init()
 * fetches. init() installs a message handler that toasts custom messages and builds a custom
 * notification layout for builder id 1. It also installs a click handler that toasts custom
 * actions, then registers the device and logs only failures.
 */
package com.solvidor.xiangmo.umeng;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.util.Logger;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UmengApplication {
    private UmengRegisterLister listener = null;

    private PushAgent mPushAgent;

    /**
     * Context given to the constructor, used to look up the push agent and for click tracking of
     * custom messages.
     */
    private Context mContext;

    public void setUmengListener(UmengRegisterLister listener) {
        this.listener = listener;
    }

    public interface UmengRegisterLister {
        void onRegisterLister();
    }


    public UmengApplication(Context context) {
        mContext = context;
    }

    /**
     * Reads the registration id from the agent, so init() must have run first or mPushAgent is
     * still null.
     */
    public String getToken() {
        return mPushAgent.getRegistrationId();
    }

    public void onAppStart() {
        mPushAgent.onAppStart();
    }

    public void init() {
        mPushAgent = PushAgent.getInstance(mContext);
        mPushAgent.setDebugMode(false);

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // A no-argument Handler binds to the Looper of the thread that calls
                // dealWithCustomMessage, so the tracking and the toast run later on that same
                // thread; that thread must have a Looper or the constructor throws.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        //自定义消息的点击统计
                        UTrack.getInstance(UmengApplication.this.mContext).trackMsgClick(msg);
                        // Tracking above uses the outer mContext, while the toast uses the context
                        // handed to the callback; the text shown is the message's custom payload.
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Notification notification = null;
                // Only builder id 1 gets the custom RemoteViews layout; any other id, 0 included,
                // falls back to the superclass's default notification.
                switch (msg.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        // Both icons come from the handler's own getLargeIcon and getSmallIconId
                        // for this message.
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                        builder.setContent(myNotificationView);
                        // Title, text and ticker are also set on the builder beside the custom
                        // view; auto-cancel removes the notification when it is tapped.
                        builder.setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker).setAutoCancel(true);
                        notification = builder.build();
                        // Assigns the custom view to the built notification's contentView as well,
                        // so the returned notification carries this layout.
                        notification.contentView = myNotificationView;
                        break;
                    default:
                        //其他builder_id使用默认样式
                        notification = super.getNotification(context, msg);
                        break;
                }
                return notification;
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        /**
         * 自定义行为的回调处理
         * */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        // onSuccess ignores the token it is given; getToken() later reads the id from the agent
        // instead.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
            }

            @Override
            public void onFailure(String code, String reason) {
                // Inside the anonymous callback, getClass() is the callback's own class, so
                // failures are logged under that class and not under UmengApplication.
                Logger.log(getClass(), "onFailure: " + code + ", " + reason);
            }
        });
    }

}
