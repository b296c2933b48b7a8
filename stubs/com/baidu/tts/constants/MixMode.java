// Stand-in for the Baidu TTS SDK: how MIX mode chooses between online and offline synthesis.
package com.baidu.tts.constants;

public enum MixMode {
    DEFAULT
}
