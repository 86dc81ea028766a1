/*
 * Stand-in for iFlytek's speech SDK set-up (com.iflytek.cloud, not served on any registry). The
 * SDK synthesizes speech on iFlytek's cloud; no engine is reachable here, see SpeechSynthesizer.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /** Takes the "key=value,key=value" parameter string. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
