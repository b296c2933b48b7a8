// Stand-in for the Baidu TTS SDK: network timeouts.
package com.baidu.tts.enumtype;

public enum Timeout {
    DEFAULT(5000);

    private final int millis;

    Timeout(int millis) {
        this.millis = millis;
    }

    public int getMillis() {
        return millis;
    }
}
