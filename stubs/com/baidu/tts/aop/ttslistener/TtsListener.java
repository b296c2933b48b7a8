// Stand-in for the Baidu TTS SDK: engine listener type (held and handed back only).
package com.baidu.tts.aop.ttslistener;

public interface TtsListener {
}
