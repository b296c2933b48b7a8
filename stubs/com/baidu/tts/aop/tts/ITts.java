// Stand-in for the Baidu TTS SDK: the engine interface TtsProxy implements.
package com.baidu.tts.aop.tts;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.client.TtsMode;
import com.baidu.tts.constants.ParamKey;
import com.baidu.tts.params.ParamDispatcher;

public interface ITts {
    AuthInfo auth(TtsMode mode);

    TtsMode getMode();

    TtsListener getTtsListener();

    ParamDispatcher getTtsParams();

    void setContext(Context context);

    void setMode(TtsMode mode);

    int setParam(ParamKey key, String value);

    int setStereoVolume(float leftVolume, float rightVolume);

    void setTtsListener(TtsListener ttsListener);
}
