/*
 * Stand-in for iFlytek's text-to-speech synthesizer (com.iflytek.cloud, not served on any
 * registry). The real one sends the text to iFlytek's cloud engine, which can't be reached here:
 * the engine reports itself unavailable, startSpeaking returns that error code, and nothing is
 * spoken.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    /** The error code for an engine that is not available. */
    public static final int ERROR_ENGINE_UNAVAILABLE = -1;

    private final Map<String, String> parameters = new HashMap<String, String>();

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(ERROR_ENGINE_UNAVAILABLE);
        }
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** Returns 0 when speech starts; here it never does. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        return ERROR_ENGINE_UNAVAILABLE;
    }

    public void stopSpeaking() {
    }

    public void pauseSpeaking() {
    }

    public void resumeSpeaking() {
    }

    public boolean isSpeaking() {
        return false;
    }
}
