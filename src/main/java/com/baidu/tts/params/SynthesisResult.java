/*
 * Carries one piece of synthesis output, its audio bytes, length, sequence, progress, text index
 * and format, or an error, linked back to the TextRequest it came from. The static factories build
 * the three starting shapes, request only, error only, or request plus error, and the remaining
 * fields are filled through setters afterwards.
 */
package com.baidu.tts.params;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.constants.AudioFormat;
import com.baidu.tts.constants.AudioInfo;
import com.baidu.tts.model.BaseModel;

public class SynthesisResult extends BaseModel<SynthesisResult> {
    private byte[] audioData;
    /**
     * Set through setLength rather than computed from audioData.
     */
    private int length;
    private TextRequest request;
    private int sequence;
    private String text;
    private AudioInfo audioInfo;
    private TtsError error;
    /**
     * Progress and textIndex are plain ints that read 0 until set.
     */
    private int progress;
    private int textIndex;
    private AudioFormat format;

    public static SynthesisResult ofRequestError(TextRequest request, TtsError ttsError) {
        // Reuses ofRequest so the result carries both the request and the error.
        SynthesisResult synthesisResult = ofRequest(request);
        synthesisResult.setError(ttsError);
        return synthesisResult;
    }

    public static SynthesisResult ofError(TtsError ttsError) {
        // No request is attached, so getRequest returns null on this result.
        SynthesisResult synthesisResult = new SynthesisResult();
        synthesisResult.setError(ttsError);
        return synthesisResult;
    }

    public static SynthesisResult ofRequest(TextRequest request) {
        SynthesisResult synthesisResult = new SynthesisResult();
        synthesisResult.setRequest(request);
        return synthesisResult;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setError(TtsError ttsError) {
        this.error = ttsError;
    }

    public void setAudioInfo(AudioInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

    public void setFormat(AudioFormat format) {
        this.format = format;
    }

    public void setRequest(TextRequest request) {
        this.request = request;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAudioData(byte[] audioData) {
        this.audioData = audioData;
    }

    public int getTextIndex() {
        return textIndex;
    }

    public void setTextIndex(int textIndex) {
        this.textIndex = textIndex;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public byte[] getAudioData() {
        return audioData;
    }

    public TextRequest getRequest() {
        return request;
    }

    public TtsError getError() {
        return error;
    }
}
