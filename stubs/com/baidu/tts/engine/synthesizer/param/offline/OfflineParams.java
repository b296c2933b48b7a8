// Stand-in for the Baidu TTS SDK: parameters of offline synthesis.
package com.baidu.tts.engine.synthesizer.param.offline;

import com.baidu.tts.params.SpeechParams;

public class OfflineParams extends SpeechParams<OfflineParams> {
    private String textDatPath;
    private String speechDatPath;
    private String licenseFilePath;
    private String appCode;
    private String sampleRate;
    private String openXml = "0";
    private String customSynth = "0";
    private String vocoderOptimization = "0";

    // 开关参数只接受 "0" 或 "1"
    private static boolean isSwitch(String value) {
        return "0".equals(value) || "1".equals(value);
    }

    public void setTextDatPath(String textDatPath) {
        this.textDatPath = textDatPath;
    }

    public void setSpeechDatPath(String speechDatPath) {
        this.speechDatPath = speechDatPath;
    }

    public void setLicenseFilePath(String licenseFilePath) {
        this.licenseFilePath = licenseFilePath;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setSampleRate(String sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int setOpenXml(String openXml) {
        if (!isSwitch(openXml)) {
            return -1;
        }
        this.openXml = openXml;
        return 0;
    }

    public int setCustomSynth(String customSynth) {
        if (!isSwitch(customSynth)) {
            return -1;
        }
        this.customSynth = customSynth;
        return 0;
    }

    public int setVocoderOptimization(String vocoderOptimization) {
        if (!isSwitch(vocoderOptimization)) {
            return -1;
        }
        this.vocoderOptimization = vocoderOptimization;
        return 0;
    }
}
