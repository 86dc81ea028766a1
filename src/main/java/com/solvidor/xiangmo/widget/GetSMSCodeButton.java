/*
 * A button that, once countDown is called, disables itself and shows the seconds left on a
 * 60-second timer that ticks every second. When the timer finishes, it shows a retry label and
 * enables itself again. Each constructor calls init, which builds the timer once per instance.
 */
package com.solvidor.xiangmo.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;

public class GetSMSCodeButton extends Button {
    CountDownTimer mTimer;

    public GetSMSCodeButton(Context context) {
        super(context);
        init();
    }

    public GetSMSCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GetSMSCodeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        // Each tick gets the milliseconds left, and dividing by 1000 gives whole seconds, so 59500
        // ms shows 59.
        mTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long arg0) {
                // 倒计时
                String desc = String.format(BaseApplication.getInstance()
                        .getApplicationContext()
                        .getString(R.string.smscode_count), String.valueOf(arg0 / 1000));
                setText(desc);
            }

            @Override
            public void onFinish() {
                setText(R.string.smscode_retry);
                setEnabled(true);
            }
        };
    }

    /**
     * Only the timer's finish enables the button again; nothing here stops the timer early.
     */
    public void countDown() {
        mTimer.start();
        setEnabled(false);
    }

}
