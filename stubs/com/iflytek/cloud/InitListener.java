/*
 * Stand-in for iFlytek's engine initialization callback. See SpeechSynthesizer.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
