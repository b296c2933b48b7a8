/*
 * Forwards the configuration calls shared by every delegate straight to the TtsAdapter held in the
 * protected target field, returning its result unchanged, while subclasses decide how the
 * synthesis and playback calls behave. setDelegate asks the adapter to switch the delegate it
 * uses, which is how subclasses move the adapter to its idle or active delegate.
 */
package com.baidu.tts.delegate;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

/**
 * 内部接口的基础实现
 *
 */
public abstract class BaseDelegate implements Delegate {

    protected TtsAdapter target;

    public BaseDelegate(TtsAdapter target) {
        this.target = target;
    }

    public int setVolumeAndPitch(float leftVolume, float rightVolume) {
        return target.setVolumeAndPitch(leftVolume, rightVolume);
    }

    public int setCredentials(String appId, String appKey) {
        return target.setCredentials(appId, appKey);
    }

    public AuthInfo getAuthInfo(TtsMode ttsMode) {
        return target.getAuthInfo(ttsMode);
    }

    public String getSdkVersion() {
        return target.getSdkVersion();
    }

    public void setContext(Context context) {
        this.target.setContext(context);
    }

    public void setListener(SpeechSynthesizerListener listener) {
        this.target.setListener(listener);
    }

    /**
     * The adapter does the switch; this delegate only names the replacement and keeps its own
     * target.
     */
    public void setDelegate(BaseDelegate delegate) {
        this.target.setDelegate(delegate);
    }

}
