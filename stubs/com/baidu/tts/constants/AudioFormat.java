// Stand-in for the Baidu TTS SDK: format of synthesized audio (only held by SynthesisResult).
package com.baidu.tts.constants;

public class AudioFormat {
}
