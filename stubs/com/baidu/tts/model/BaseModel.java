// Stand-in for the Baidu TTS SDK: common base of its model classes (carries nothing the callers use).
package com.baidu.tts.model;

public class BaseModel<T> {
}
