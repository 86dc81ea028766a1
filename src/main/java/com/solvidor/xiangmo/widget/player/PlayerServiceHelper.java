/*
 * Binds a context to the local PlayerService and publishes the bound service in BaseApplication's
 * shared playerService field, which stays null until the connection arrives and again after
 * disconnect. connect returns the ServiceConnection; the caller keeps it and passes it to
 * disconnect with the same context.
 */
package com.solvidor.xiangmo.widget.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solvidor.xiangmo.base.BaseApplication;

/**
 * Binds a screen to the PlayerService; while bound, the service is the application's playerService.
 */
public class PlayerServiceHelper {

    public static ServiceConnection connect(String packageName, Context context) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The field is set asynchronously, after connect has returned; the cast holds only
                // for a LocalBinder.
                BaseApplication.getInstance().playerService = ((PlayerService.LocalBinder) service).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                BaseApplication.getInstance().playerService = null;
            }
        };
        // The service is found by class name within the given package, and BIND_AUTO_CREATE starts
        // it if it isn't running.
        Intent intent = new Intent().setClassName(packageName, PlayerService.class.getName());
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        return connection;
    }

    public static void disconnect(Context context, ServiceConnection connection) {
        context.unbindService(connection);
        // unbindService does not call onServiceDisconnected, so the field is cleared here by hand.
        BaseApplication.getInstance().playerService = null;
    }
}
