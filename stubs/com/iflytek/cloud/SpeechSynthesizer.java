/*
 * Stand-in for iFlytek's text-to-speech synthesizer (com.iflytek.cloud, not served on any
 * registry). The real one sends the text to iFlytek's cloud engine and plays the voice; here no
 * sound is made: the text is taken and "spoken" at a steady pace of one character per
 * MILLIS_PER_CHAR on the main thread, and the listener hears the start, the progress, pauses,
 * resumes and the completion as it would from the engine.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    /** The time one character takes to speak. */
    public static final long MILLIS_PER_CHAR = 200;

    private final Map<String, String> parameters = new HashMap<String, String>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String text;
    private SynthesizerListener listener;
    private int position;
    private boolean paused;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (position < text.length()) {
                position++;
                if (listener != null) {
                    listener.onSpeakProgress(position * 100 / text.length(), position - 1, position);
                }
                handler.postDelayed(this, MILLIS_PER_CHAR);
            } else {
                SynthesizerListener done = listener;
                text = null;
                listener = null;
                if (done != null) {
                    done.onCompleted(null);
                }
            }
        }
    };

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(0);
        }
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** Starts speaking the text, in place of any text still being spoken; returns 0. */
    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        this.text = text == null ? "" : text;
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSpeakBegin();
                    listener.onBufferProgress(100, 0, SpeechSynthesizer.this.text.length(), null);
                }
                if (!paused) {
                    step.run();
                }
            }
        });
        return 0;
    }

    /** Stops without a completion report. */
    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
        text = null;
        listener = null;
        position = 0;
        paused = false;
    }

    public void pauseSpeaking() {
        if (text != null && !paused) {
            paused = true;
            handler.removeCallbacks(step);
            if (listener != null) {
                listener.onSpeakPaused();
            }
        }
    }

    public void resumeSpeaking() {
        if (text != null && paused) {
            paused = false;
            handler.postDelayed(step, MILLIS_PER_CHAR);
            if (listener != null) {
                listener.onSpeakResumed();
            }
        }
    }

    public boolean isSpeaking() {
        return text != null && !paused;
    }

    /** Releases the engine: stops any speech and drops the listener; returns true. */
    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
