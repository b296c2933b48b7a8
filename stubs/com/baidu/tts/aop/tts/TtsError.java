// Stand-in for the Baidu TTS SDK: an engine error carrying its ErrorEnum.
package com.baidu.tts.aop.tts;

import com.baidu.tts.constants.ErrorEnum;

public class TtsError {
    private final ErrorEnum errorEnum;

    public TtsError(ErrorEnum errorEnum) {
        this.errorEnum = errorEnum;
    }

    public ErrorEnum getErrorEnum() {
        return errorEnum;
    }
}
