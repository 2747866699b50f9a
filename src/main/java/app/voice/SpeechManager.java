/*
 * Wraps a single cloud text-to-speech synthesizer from com.iflytek.cloud behind a lazily created
 * singleton. configure() tears down any previous synthesizer, creates a new one with this object
 * as its init listener, and sets voice, speed, pitch, volume and audio parameters. onInit then
 * marks the synthesizer ready when the engine reports code 0. speak() plays text only once that
 * flag is set; otherwise it starts configuration and the text is dropped. pause, resume and stop
 * use the synthesizer directly, so configure must have run first.
 */
package app.voice;

import android.os.Bundle;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.stock.bean.AppConfigBean;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import handler.HandlerUtil;

public class SpeechManager implements InitListener, SynthesizerListener {

  private static volatile SpeechManager instance;

  private SpeechSynthesizer synthesizer;
  private String speed = "50";
  private boolean initialized = false;

  private SpeechManager() {
    SpeechUtility.createUtility(com.draledor.stock.global.AppGlobals.getContext(), "appid=YOUR_APP_ID");
    Setting.setShowLog(true);
  }

  /**
   * This is double-checked locking: the volatile field lets the unsynchronized first check see a
   * fully built instance, and the second check inside the lock keeps two racing threads from both
   * constructing one.
   */
  public static SpeechManager getInstance() {
    if (instance == null) {
      synchronized (SpeechManager.class) {
        if (instance == null) {
          instance = new SpeechManager();
        }
      }
    }
    return instance;
  }

  private void speakInternal(String text, SynthesizerListener listener) {
    synthesizer.startSpeaking(text, listener);
  }

  public void configure(String voiceSpeed) {
    // Releasing first stops and destroys any earlier synthesizer and clears initialized, so speak
    // stays inactive until onInit reports on the new synthesizer.
    release();
    synthesizer = SpeechSynthesizer.createSynthesizer(com.draledor.stock.global.AppGlobals.getContext(), this);
    synthesizer.setParameter("params", null);
    synthesizer.setParameter("engine_type", "cloud");
    if (LanguageUtils.isTraditionalChineseSelected()) {
      if (TextFormatUtils.isNotEmpty(AppConfigBean.getCommons().xfVoiceName_hk)) {
        synthesizer.setParameter("voice_name", AppConfigBean.getCommons().xfVoiceName_hk);
      } else {
        synthesizer.setParameter("voice_name", "x3_xiaoyue");
      }
    } else {
      if (TextFormatUtils.isNotEmpty(AppConfigBean.getCommons().xfVoiceName)) {
        synthesizer.setParameter("voice_name", AppConfigBean.getCommons().xfVoiceName);
      } else {
        synthesizer.setParameter("voice_name", "xiaoyan");
      }
    }
    if (TextFormatUtils.isNotEmpty(voiceSpeed)) {
      // The input multiplies the default speed of 50: "1.5" gives 75 and "2" gives 100, and the
      // int cast truncates, so "1.25" gives 62.
      int voiceFormatSpeed = (int) (50 * TextFormatUtils.safeFloat(voiceSpeed));
      synthesizer.setParameter("speed", TextFormatUtils.intToString(voiceFormatSpeed));
    } else {
      synthesizer.setParameter("speed", speed);
    }

    synthesizer.setParameter("pitch", "50");
    synthesizer.setParameter("volume", "100");
    synthesizer.setParameter("stream_type", "3");
    synthesizer.setParameter("request_audio_focus", "true");
  }

  public void pause() {
    synthesizer.pauseSpeaking();
  }

  public void release() {
    if (synthesizer != null) {
      synthesizer.stopSpeaking();
      synthesizer.destroy();
    }
    initialized = false;
  }

  public void resume() {
    synthesizer.resumeSpeaking();
  }

  public void speak(final String text, final SynthesizerListener listener) {
    if (initialized) {
      // An utterance already in progress is stopped before the new one is queued through
      // HandlerUtil.post, so the new text replaces it.
      if (synthesizer.isSpeaking()) {
        stop();
      }
      HandlerUtil.post(() -> speakInternal(text, listener));

    } else {
      configure("");
    }
  }

  public void stop() {
    synthesizer.stopSpeaking();
  }

  @Override
  public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

  }

  @Override
  public void onCompleted(SpeechError error) {

  }

  @Override
  public void onEvent(int eventType, int firstArg, int secondArg, Bundle bundle) {
    // 20001: session id event
    if (20001 == eventType) {
      bundle.getString("session_id");
    }
  }

  @Override
  public void onInit(int code) {
    if (code == 0) {
      initialized = true;
    }
  }

  @Override
  public void onSpeakBegin() {

  }

  @Override
  public void onSpeakPaused() {

  }

  @Override
  public void onSpeakProgress(int percent, int beginPos, int endPos) {

  }

  @Override
  public void onSpeakResumed() {

  }
}
