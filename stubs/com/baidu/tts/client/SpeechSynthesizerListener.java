// Stand-in for the Baidu TTS SDK: the client's synthesis listener type (held only).
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {
}
