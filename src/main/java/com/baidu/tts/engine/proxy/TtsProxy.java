/*
 * Abstract base that implements ITts by forwarding each call shown here to a shared TtsController,
 * returning the controller's results unchanged. Subclasses add the remaining ITts behaviour. The
 * controller therefore owns the mode, listener, context and parameter state.
 */
package com.baidu.tts.engine.proxy;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.aop.tts.ITts;
import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.constants.ParamKey;
import com.baidu.tts.client.TtsMode;
import com.baidu.tts.params.ParamDispatcher;

/**
 * 该类为代理类
 */
public abstract class TtsProxy implements ITts {

    /**
     * Receives every forwarded call; it is set once in the constructor and is never null-checked,
     * so a null controller fails on first use.
     */
    protected TtsController delegate;

    public TtsProxy(TtsController delegate) {
        this.delegate = delegate;
    }

    /**
     * The given proxy is passed to the controller rather than stored here, so the controller holds
     * the engine reference.
     */
    public void setEngine(TtsProxy engine) {
        this.delegate.setEngine(engine);
    }

    @Override
    public AuthInfo auth(TtsMode mode) {
        return delegate.auth(mode);
    }

    @Override
    public TtsMode getMode() {
        return delegate.getMode();
    }

    @Override
    public TtsListener getTtsListener() {
        return delegate.getTtsListener();
    }

    @Override
    public ParamDispatcher getTtsParams() {
        return delegate.getTtsParams();
    }

    @Override
    public void setContext(Context context) {
        delegate.setContext(context);
    }

    @Override
    public void setMode(TtsMode mode) {
        delegate.setMode(mode);
    }

    @Override
    public int setParam(ParamKey key, String value) {
        return delegate.setParam(key, value);
    }

    @Override
    public int setStereoVolume(float leftVolume, float rightVolume) {
        return delegate.setStereoVolume(leftVolume, rightVolume);
    }

    @Override
    public void setTtsListener(TtsListener ttsListener) {
        delegate.setTtsListener(ttsListener);
    }

}
