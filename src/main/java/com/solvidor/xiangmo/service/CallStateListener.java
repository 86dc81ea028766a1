/*
 * Listens for phone-state changes. Any state other than idle pauses the application's player
 * service, when one is set. The receiver is only stored.
 */
package com.solvidor.xiangmo.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.solvidor.xiangmo.base.BaseApplication;

/**
 * Pauses the shared player while a call rings or is off the hook.
 */
public class CallStateListener extends PhoneStateListener {
    private final PhoneReceiver receiver;

    public CallStateListener(PhoneReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // Going back to idle does not resume playback. Both ringing and off-hook lead to pause.
        if (state != TelephonyManager.CALL_STATE_IDLE
                && BaseApplication.getInstance().playerService != null) {
            BaseApplication.getInstance().playerService.pause();
        }
    }
}
