/*
 * Stand-in for iFlytek MSC's SpeechSynthesizer (com.iflytek.cloud, not served): the cloud text-to-speech engine is
 * not rebuilt and no audio is played. The synthesizer reports itself ready (code 0), keeps its parameters, and tells
 * a spoken text's listener its begin and, at once on the main thread, its end with no error; pause, resume and stop
 * report as the engine does.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private SynthesizerListener listener;
    private boolean speaking;

    private SpeechSynthesizer(InitListener initListener) {
        if (initListener != null) {
            handler.post(() -> initListener.onInit(0));
        }
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        return new SpeechSynthesizer(initListener);
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        this.listener = listener;
        speaking = true;
        handler.post(() -> {
            if (this.listener != listener || !speaking) {
                return;
            }
            listener.onSpeakBegin();
            listener.onSpeakProgress(100, 0, text == null ? 0 : text.length());
            speaking = false;
            listener.onCompleted(null);
        });
        return 0;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void pauseSpeaking() {
        if (speaking && listener != null) {
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (speaking && listener != null) {
            listener.onSpeakResumed();
        }
    }

    public void stopSpeaking() {
        speaking = false;
        listener = null;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
