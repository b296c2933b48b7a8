/*
 * Holds the engine settings as an online parameter set, an offline parameter set and the mix mode.
 * Speed, volume and pitch are written to both sets at once so they stay equal; other settings are
 * reached through the getters and set one side at a time by ParamDispatcher.
 */
package com.baidu.tts.params;

import com.baidu.tts.constants.MixMode;
import com.baidu.tts.engine.synthesizer.param.offline.OfflineParams;
import com.baidu.tts.engine.synthesizer.param.online.OnlineParams;
import com.baidu.tts.model.BaseModel;

/**
 * 内核相关参数
 */
public class EngineParams extends BaseModel<EngineParams> {

    /**
     * Null until setMixMode is called.
     */
    private MixMode mixMode;

    private OnlineParams audioParams = new OnlineParams();

    public OfflineParams getTextParams() {
        return textParams;
    }

    private OfflineParams textParams = new OfflineParams();

    public OnlineParams getAudioParams() {
        return audioParams;
    }

    /**
     * 设置混合模式
     */
    public void setMixMode(MixMode mixMode) {
        this.mixMode = mixMode;
    }

    /**
     * Both sets receive the same string; no conversion or range check happens here.
     */
    public void setSpeed(String speed) {
        audioParams.setSpeed(speed);
        textParams.setSpeed(speed);
    }

    public void setVolume(String volume) {
        audioParams.setVolume(volume);
        textParams.setVolume(volume);
    }

    public MixMode getMixMode() {
        return mixMode;
    }

    public void setPitch(String pitch) {
        audioParams.setPitch(pitch);
        textParams.setPitch(pitch);
    }
}
