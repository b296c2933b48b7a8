/*
 * Base model for synthesis settings shared by the online and offline parameter sets: speed, volume
 * and pitch are kept as the strings they were given, while language and text encoding are stored
 * as parsed constants. The numeric getters parse the strings on each call.
 */
package com.baidu.tts.params;

import com.baidu.tts.constants.Language;
import com.baidu.tts.constants.TextEncoding;
import com.baidu.tts.model.BaseModel;

/**
 * 合成相关参数
 */
public class SpeechParams<T> extends BaseModel<T> {

    /**
     * Speed, volume and pitch default to "5" and accept any string; no range is checked here.
     */
    private String speed = "5";

    private String volume = "5";

    private String pitch = "5";

    private Language language = Language.ZH;

    private TextEncoding textEncoding = TextEncoding.UTF8;

    public void setTextEncoding(TextEncoding textEncoding) {
        this.textEncoding = textEncoding;
    }

    public void setLanguage(String language) {
        // The string is parsed at once, so only the resulting constant is kept.
        this.language = Language.parse(language);
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setPitch(String pitch) {
        this.pitch = pitch;
    }

    public String getEncodingCode() {
        return textEncoding.getCode();
    }

    public String getEncodingName() {
        return textEncoding.getName();
    }

    public String getLanguageCode() {
        return language.getCode();
    }

    public String getSpeed() {
        return speed;
    }

    public String getVolume() {
        return volume;
    }

    public String getPitch() {
        return pitch;
    }

    /**
     * Long.parseLong throws NumberFormatException when the stored string is not a whole number,
     * for example "5.5"; the speed and volume getters behave the same way.
     */
    public long getPitchValue() {
        return Long.parseLong(pitch);
    }

    public long getSpeedValue() {
        return Long.parseLong(speed);
    }

    public long getVolumeValue() {
        return Long.parseLong(volume);
    }

}
