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

    protected TtsController delegate;

    public TtsProxy(TtsController delegate) {
        this.delegate = delegate;
    }

    public void setEngine(TtsProxy engine) {
        this.delegate.setEngine(engine);
    }

    @Override
    public AuthInfo auth(TtsMode printModel) {
        return delegate.auth(printModel);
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
    public void setMode(TtsMode model) {
        delegate.setMode(model);
    }

    @Override
    public int setParam(ParamKey temp1, String temp2) {
        return delegate.setParam(temp1, temp2);
    }

    @Override
    public int setStereoVolume(float temp1, float temp2) {
        return delegate.setStereoVolume(temp1, temp2);
    }

    @Override
    public void setTtsListener(TtsListener ttsListener) {
        delegate.setTtsListener(ttsListener);
    }

}
