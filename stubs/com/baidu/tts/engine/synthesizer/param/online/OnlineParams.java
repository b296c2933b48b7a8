// Stand-in for the Baidu TTS SDK: parameters of online synthesis.
package com.baidu.tts.engine.synthesizer.param.online;

import com.baidu.tts.constants.AudioEncoding;
import com.baidu.tts.constants.Bitrate;
import com.baidu.tts.params.SpeechParams;

public class OnlineParams extends SpeechParams<OnlineParams> {
    private String productId;
    private String speaker;
    private String punctuation;
    private String style;
    private String territory;
    private String background;
    private AudioEncoding audioEncoding = AudioEncoding.MP3;
    private Bitrate bitrate;
    private String apiKey;
    private String secretKey;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setPunctuation(String punctuation) {
        this.punctuation = punctuation;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * -1 for an unknown encoding; the old one stays.
     */
    public int setAudioEncoding(AudioEncoding audioEncoding) {
        if (audioEncoding == null) {
            return -1;
        }
        this.audioEncoding = audioEncoding;
        return 0;
    }

    public void setBitrate(Bitrate bitrate) {
        this.bitrate = bitrate;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
