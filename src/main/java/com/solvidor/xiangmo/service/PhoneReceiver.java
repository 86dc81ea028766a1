/*
 * Pauses the application's shared player service when a call broadcast arrives. An outgoing-call
 * action only pauses it. Any other action also replaces the call-state listener: the one kept in
 * the static registeredListener is removed, then this receiver's CallStateListener is registered
 * and stored there.
 */
package com.solvidor.xiangmo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.solvidor.xiangmo.base.BaseApplication;

public class PhoneReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("action" + intent.getAction());

        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            System.out.println("拨出");
            //拨出
            if (BaseApplication.getInstance().playerService != null) {
                BaseApplication.getInstance().playerService.pause();
            }

        } else {
            System.out.println("来电");
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The stored listener may belong to an earlier receiver object, which is why the field
            // is static; LISTEN_NONE detaches it before the new one is added.
            if (registeredListener != null) {
                telephony.listen(registeredListener, PhoneStateListener.LISTEN_NONE);
            }
            telephony.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
            registeredListener = stateListener;
            if (BaseApplication.getInstance().playerService != null) {
                BaseApplication.getInstance().playerService.pause();
            }
        }

    }

    PhoneStateListener stateListener = new CallStateListener(this);

    private static PhoneStateListener registeredListener;

}
