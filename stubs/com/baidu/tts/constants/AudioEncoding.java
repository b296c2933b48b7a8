// Stand-in for the Baidu TTS SDK: audio encoding of online synthesis.
package com.baidu.tts.constants;

public enum AudioEncoding {
    MP3, PCM;

    /**
     * Null when the name is not an encoding.
     */
    public static AudioEncoding parse(String value) {
        for (AudioEncoding encoding : values()) {
            if (encoding.name().equalsIgnoreCase(value)) {
                return encoding;
            }
        }
        return null;
    }
}
