/*
 * Delegate for the state before initialisation: synthesis, playback and model calls return the
 * adapter's unavailable() value without doing any work. initTts is the only call that reaches the
 * adapter's real logic, and when it succeeds, or fails with a MIX_ERROR, it switches the adapter
 * to its active delegate so later calls are handled there.
 */
package com.baidu.tts.delegate;

import android.os.Bundle;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.TtsMode;
import com.baidu.tts.constants.ErrorEnum;

import java.util.List;

/**
 * 除初始化外，所有调用都返回目标的不可用结果的委托类
 *
 */
public class MixDelegate extends BaseDelegate {

    public MixDelegate(TtsAdapter target) {
        super(target);
    }

    @Override
    public int setVolumeAndPitch(float leftVolume, float rightVolume) {
        // Returns -1 directly instead of unavailable(), and the volume values are not passed on.
        return -1;
    }

    @Override
    public int speak(String text) {
        return target.unavailable();
    }

    @Override
    public int speak(String text, String textId, Bundle info) {
        return target.unavailable();
    }

    @Override
    public int batchSpeak(List<SpeechSynthesizeBag> vectorBatchSpeak) {
        return target.unavailable();
    }

    @Override
    public int pause() {
        return target.unavailable();
    }

    @Override
    public int loadModel(String sourcePath, String target) {
        // The parameter named target shadows the field, so this.target is needed to reach the
        // adapter.
        return this.target.unavailable();
    }

    @Override
    public int synthesize(String text, String textId, Bundle bundle) {
        return target.unavailable();
    }

    @Override
    public TtsError initTts(TtsMode ttsMode) {
        // A null error means success and switches to the active delegate; an error whose ErrorEnum
        // is null or whose category is not MIX_ERROR keeps this delegate, so calls stay
        // unavailable. The error is returned in every case.
        TtsError ttsError = this.target.initTts(ttsMode);
        if (ttsError != null) {
            ErrorEnum errorEnum = ttsError.getErrorEnum();
            if (errorEnum != null) {
                ErrorEnum.Category category = errorEnum.getCategory();
                // 混合模式错误时仍然切换委托
                if (ErrorEnum.Category.MIX_ERROR.equals(category)) {
                    setDelegate(this.target.getActiveDelegate());
                }
            }
        } else {
            setDelegate(this.target.getActiveDelegate());
        }
        return ttsError;
    }

    @Override
    public int resume() {
        return target.unavailable();
    }

    @Override
    public int loadEnglishModel(String text, String startInOriginText) {
        return target.unavailable();
    }

    @Override
    public int stop() {
        return target.unavailable();
    }

    @Override
    public int release() {
        // Reports success without calling the adapter, so release before initialisation changes
        // nothing.
        return 0;
    }

    @Override
    public int freeResources() {
        return target.unavailable();
    }

}
