// Stand-in for the Baidu TTS SDK: voice of a text request (only held by TextRequest).
package com.baidu.tts.constants;

public class Voice {
}
