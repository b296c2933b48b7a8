// Stand-in for the Baidu TTS SDK's synthesis engine front: speaks through android.speech.tts.TextToSpeech.
package com.baidu.tts.delegate;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.baidu.tts.constants.ErrorEnum;
import com.baidu.tts.constants.ParamKey;
import com.baidu.tts.engine.proxy.TtsController;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class TtsAdapter {
    private static final String SDK_VERSION = "1.0";

    private final TtsController controller = new TtsController();
    private final BaseDelegate idleDelegate = new MixDelegate(this);
    private final BaseDelegate activeDelegate = new DefaultDelegate(this);
    private BaseDelegate currentDelegate = idleDelegate;

    private Context context;
    private SpeechSynthesizerListener listener;
    private TextToSpeech tts;
    private boolean offlineModelLoaded;

    /**
     * The program calls the engine through this delegate.
     */
    public BaseDelegate getCurrentDelegate() {
        return currentDelegate;
    }

    public BaseDelegate getIdleDelegate() {
        return idleDelegate;
    }

    public BaseDelegate getActiveDelegate() {
        return activeDelegate;
    }

    public void setDelegate(BaseDelegate delegate) {
        this.currentDelegate = delegate;
    }

    // 引擎未初始化
    public int unavailable() {
        return -2;
    }

    public void setContext(Context context) {
        this.context = context;
        controller.setContext(context);
    }

    public void setListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public TtsError initTts(TtsMode mode) {
        if (context == null) {
            return new TtsError(ErrorEnum.NO_CONTEXT);
        }
        controller.setMode(mode);
        if (tts == null) {
            tts = new TextToSpeech(context, status -> {
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.CHINA);
                }
            });
        }
        // 混合模式没有离线模型时只能在线合成
        if (mode == TtsMode.MIX && !offlineModelLoaded) {
            return new TtsError(ErrorEnum.MIX_NO_OFFLINE_MODEL);
        }
        return null;
    }

    public int speak(String text) {
        return speak(text, "0", null);
    }

    public int speak(String text, String textId, Bundle info) {
        Bundle params = info != null ? new Bundle(info) : new Bundle();
        float left = controller.getLeftVolume();
        float right = controller.getRightVolume();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Math.max(left, right));
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_PAN, right - left);
        return tts.speak(text, TextToSpeech.QUEUE_ADD, params, textId);
    }

    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        for (SpeechSynthesizeBag bag : bags) {
            int result = speak(bag.getText(), bag.getUtteranceId(), null);
            if (result != TextToSpeech.SUCCESS) {
                return result;
            }
        }
        return TextToSpeech.SUCCESS;
    }

    public int synthesize(String text, String textId, Bundle bundle) {
        File file = new File(context.getCacheDir(), textId + ".wav");
        return tts.synthesizeToFile(text, bundle, file, textId);
    }

    // TextToSpeech 不能暂停和继续
    public int pause() {
        return TextToSpeech.ERROR;
    }

    public int resume() {
        return TextToSpeech.ERROR;
    }

    public int stop() {
        return tts.stop();
    }

    public int loadModel(String textModelPath, String speechModelPath) {
        if (!modelFilesExist(textModelPath, speechModelPath)) {
            return TextToSpeech.ERROR;
        }
        offlineModelLoaded = true;
        return TextToSpeech.SUCCESS;
    }

    public int loadEnglishModel(String textModelPath, String speechModelPath) {
        return modelFilesExist(textModelPath, speechModelPath) ? TextToSpeech.SUCCESS : TextToSpeech.ERROR;
    }

    private static boolean modelFilesExist(String textModelPath, String speechModelPath) {
        return new File(textModelPath).isFile() && new File(speechModelPath).isFile();
    }

    public int freeResources() {
        offlineModelLoaded = false;
        return TextToSpeech.SUCCESS;
    }

    public int release() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        return 0;
    }

    public int setVolumeAndPitch(float leftVolume, float rightVolume) {
        return controller.setStereoVolume(leftVolume, rightVolume);
    }

    public int setCredentials(String apiKey, String secretKey) {
        int result = controller.setParam(ParamKey.API_KEY, apiKey);
        return result != 0 ? result : controller.setParam(ParamKey.SECRET_KEY, secretKey);
    }

    public AuthInfo getAuthInfo(TtsMode mode) {
        return controller.auth(mode);
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
