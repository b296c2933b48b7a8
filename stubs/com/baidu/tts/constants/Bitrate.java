// Stand-in for the Baidu TTS SDK: bitrate of online synthesis, in kbit/s.
package com.baidu.tts.constants;

public final class Bitrate {
    private final int kbps;

    private Bitrate(int kbps) {
        this.kbps = kbps;
    }

    /**
     * Null when the text is not a positive whole number.
     */
    public static Bitrate parse(String value) {
        try {
            int kbps = Integer.parseInt(value);
            return kbps > 0 ? new Bitrate(kbps) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
