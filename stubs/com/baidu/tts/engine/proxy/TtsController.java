// Stand-in for the Baidu TTS SDK: engine controller (context, mode, listener, parameters, authorisation).
package com.baidu.tts.engine.proxy;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.client.TtsMode;
import com.baidu.tts.constants.ParamKey;
import com.baidu.tts.enumtype.Timeout;
import com.baidu.tts.engine.synthesizer.param.online.OnlineParams;
import com.baidu.tts.params.ParamDispatcher;
import com.baidu.tts.tools.TokenManager;

public class TtsController {
    private Context context;
    private TtsMode mode;
    private TtsListener ttsListener;
    private TtsProxy engine;
    private final ParamDispatcher ttsParams = new ParamDispatcher();
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    /**
     * Online: a token for the API key and secret key set through setParam.
     * Offline: the licence, which is never granted.
     */
    public AuthInfo auth(TtsMode mode) {
        boolean online = false;
        if (mode != TtsMode.OFFLINE) {
            OnlineParams params = ttsParams.getAudioParams();
            TokenManager tokenManager = TokenManager.getInstance(context);
            tokenManager.setApiKey(params.getApiKey(), params.getSecretKey());
            online = tokenManager.getToken(Timeout.DEFAULT.getMillis()) != null;
        }
        boolean offline = mode != TtsMode.ONLINE && checkLicense();
        return new AuthInfo(online || offline);
    }

    // 没有授权服务器，离线授权（TTS_LICENSE_FILE_PATH）一律拒绝
    private boolean checkLicense() {
        return false;
    }

    public void setEngine(TtsProxy engine) {
        this.engine = engine;
    }

    public TtsMode getMode() {
        return mode;
    }

    public void setMode(TtsMode mode) {
        this.mode = mode;
    }

    public TtsListener getTtsListener() {
        return ttsListener;
    }

    public void setTtsListener(TtsListener ttsListener) {
        this.ttsListener = ttsListener;
    }

    public ParamDispatcher getTtsParams() {
        return ttsParams;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int setParam(ParamKey key, String value) {
        return ttsParams.setParam(key, value);
    }

    /**
     * Each volume from 0 to 1; -1 otherwise.
     */
    public int setStereoVolume(float leftVolume, float rightVolume) {
        if (leftVolume < 0 || leftVolume > 1 || rightVolume < 0 || rightVolume > 1) {
            return -1;
        }
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        return 0;
    }

    public float getLeftVolume() {
        return leftVolume;
    }

    public float getRightVolume() {
        return rightVolume;
    }
}
