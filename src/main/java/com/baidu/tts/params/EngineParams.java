package com.baidu.tts.params;

/**
 * 内核相关参数
 */
public class EngineParams extends com.baidu.tts.model.BaseModel<EngineParams> {

    /**
     * Null until setMixMode is called; no default is assigned here.
     */
    private com.baidu.tts.constants.MixMode mixMode;

    private com.baidu.tts.engine.synthesizer.param.online.OnlineParams audioParams = new com.baidu.tts.engine.synthesizer.param.online.OnlineParams();

    public com.baidu.tts.engine.synthesizer.param.offline.OfflineParams getTextParams() {
        return textParams;
    }

    private com.baidu.tts.engine.synthesizer.param.offline.OfflineParams textParams = new com.baidu.tts.engine.synthesizer.param.offline.OfflineParams();

    public com.baidu.tts.engine.synthesizer.param.online.OnlineParams getAudioParams() {
        return audioParams;
    }

    /**
     * 设置混合模式
     */
    public void setMixMode(com.baidu.tts.constants.MixMode mixMode) {
        this.mixMode = mixMode;
    }

    /**
     * Writes the same value to both the online and offline parameter sets so they stay in step;
     * setVolume and setPitch follow the same rule.
     */
    public void setSpeed(String speed) {
        audioParams.setSpeed(speed);
        textParams.setSpeed(speed);
    }

    public void setVolume(String volume) {
        audioParams.setVolume(volume);
        textParams.setVolume(volume);
    }

    public com.baidu.tts.constants.MixMode getMixMode() {
        return mixMode;
    }

    public void setPitch(String pitch) {
        audioParams.setPitch(pitch);
        textParams.setPitch(pitch);
    }
}
