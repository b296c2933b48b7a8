// Stand-in for the Baidu TTS SDK: description of synthesized audio (only held by SynthesisResult).
package com.baidu.tts.constants;

public class AudioInfo {
}
