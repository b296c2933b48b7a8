/*
 * Delegate for the ready state: each synthesis, playback and model call goes straight to the
 * adapter and its int result is returned as is, and a successful release moves the adapter to its
 * idle delegate.
 */
package com.baidu.tts.delegate;

import android.os.Bundle;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.TtsMode;

import java.util.List;

/**
 * 将调用直接转发给目标的委托类
 *
 */
public class DefaultDelegate extends BaseDelegate {

    public DefaultDelegate(TtsAdapter target) {
        super(target);
    }

    @Override
    public int speak(String text) {
        return target.speak(text);
    }

    @Override
    public int speak(String text, String textId, Bundle info) {
        return target.speak(text, textId, info);
    }

    @Override
    public int batchSpeak(List<SpeechSynthesizeBag> vectorBatchSpeak) {
        return target.batchSpeak(vectorBatchSpeak);
    }

    @Override
    public int pause() {
        return target.pause();
    }

    @Override
    public int loadModel(String sourcePath, String target) {
        // The parameter named target shadows the field, so this.target is needed to reach the
        // adapter.
        return this.target.loadModel(sourcePath, target);
    }

    @Override
    public int synthesize(String text, String textId, Bundle bundle) {
        return target.synthesize(text, textId, bundle);
    }

    @Override
    public TtsError initTts(TtsMode ttsMode) {
        // Returns null without calling the adapter; as in MixDelegate, a null TtsError reads as
        // success, and no delegate switch happens here.
        return null;
    }

    @Override
    public int resume() {
        return target.resume();
    }

    @Override
    public int loadEnglishModel(String text, String startInOriginText) {
        return target.loadEnglishModel(text, startInOriginText);
    }

    @Override
    public int stop() {
        return target.stop();
    }

    @Override
    public int release() {
        // Only a zero result counts as success and triggers the switch, so later calls go through
        // the idle delegate; a non-zero result leaves this delegate in place and is returned
        // unchanged.
        int result = target.release();
        if (result == 0) {
            // 释放成功后切换委托
            setDelegate(target.getIdleDelegate());
        }
        return result;
    }

    @Override
    public int freeResources() {
        return target.freeResources();
    }
}
