// Stand-in for the Baidu TTS SDK: one text of a batch, with its utterance id.
package com.baidu.tts.client;

public class SpeechSynthesizeBag {
    private final String text;
    private final String utteranceId;

    public SpeechSynthesizeBag(String text, String utteranceId) {
        this.text = text;
        this.utteranceId = utteranceId;
    }

    public String getText() {
        return text;
    }

    public String getUtteranceId() {
        return utteranceId;
    }
}
