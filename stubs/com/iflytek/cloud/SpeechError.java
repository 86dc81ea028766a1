/*
 * Stand-in for iFlytek's speech error. See SpeechSynthesizer.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
