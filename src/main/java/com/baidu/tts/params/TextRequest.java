/*
 * Holds one text to synthesise with its id, voice, optional prefix and the charset used to turn it
 * into bytes. prependPrefix changes the stored text in place, and getTextBytes encodes whatever
 * text is current at that moment.
 */
package com.baidu.tts.params;

import android.text.TextUtils;

import com.baidu.tts.constants.Voice;
import com.baidu.tts.model.BaseModel;

import java.io.UnsupportedEncodingException;

/**
 * 待合成的文本信息
 */
public class TextRequest extends BaseModel<TextRequest> {

    private String charset;

    private String text;

    /**
     * The constructor always passes through setTextId, so this default only matters together with
     * its null check.
     */
    private String textId = "0";

    private Voice voice;

    /**
     * 拼接在文本前面的前缀
     */
    private String prefix;

    public TextRequest(String text, String textId) {
        setText(text);
        setTextId(textId);
    }

    /**
     * 前缀非空时拼接到文本前面
     */
    public void prependPrefix() {

        // The text is changed each call, so with prefix "A" and text "B" two calls give "AAB".
        if (!TextUtils.isEmpty(prefix)) {
            text = prefix + text;
        }
    }

    /**
     * 设置音色
     */
    public void setVoice(Voice voice) {
        this.voice = voice;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getCharset() {
        return this.charset;
    }

    public void setTextId(String textId) {
        // A null id is stored as "0", so getTextId never returns null.
        this.textId = textId != null ? textId : "0";
    }

    public byte[] getTextBytes() {
        byte[] sourceBytes = null;

        try {
            // An unsupported charset name is caught and only printed, and the method then returns
            // null.
            sourceBytes = text.getBytes(charset);
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        }

        return sourceBytes;
    }

    public String getTextId() {
        return textId;
    }

    public Voice getVoice() {
        return voice;
    }
}
