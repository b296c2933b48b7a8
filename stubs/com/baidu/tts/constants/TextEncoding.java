// Stand-in for the Baidu TTS SDK: text encoding with its parameter code and charset name.
package com.baidu.tts.constants;

public enum TextEncoding {
    GBK("0", "GBK"),
    UTF8("1", "UTF-8");

    private final String code;
    private final String name;

    TextEncoding(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Accepts the code or the charset name; anything else falls back to UTF8.
     */
    public static TextEncoding parse(String value) {
        for (TextEncoding encoding : values()) {
            if (encoding.code.equals(value) || encoding.name.equalsIgnoreCase(value)) {
                return encoding;
            }
        }
        return UTF8;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
