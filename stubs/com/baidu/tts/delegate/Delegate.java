// Stand-in for the Baidu TTS SDK: the operations its delegates implement.
package com.baidu.tts.delegate;

import android.os.Bundle;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.TtsMode;

import java.util.List;

public interface Delegate {
    TtsError initTts(TtsMode ttsMode);

    int speak(String text);

    int speak(String text, String textId, Bundle info);

    int batchSpeak(List<SpeechSynthesizeBag> vectorBatchSpeak);

    int synthesize(String text, String textId, Bundle bundle);

    int pause();

    int resume();

    int stop();

    int loadModel(String sourcePath, String target);

    int loadEnglishModel(String text, String startInOriginText);

    int freeResources();

    int release();
}
