// Stand-in for the Baidu TTS SDK: synthesis language with its parameter code.
package com.baidu.tts.constants;

public enum Language {
    ZH("ZH"),
    ENG("ENG");

    private final String code;

    Language(String code) {
        this.code = code;
    }

    /**
     * Unknown codes fall back to ZH.
     */
    public static Language parse(String code) {
        for (Language language : values()) {
            if (language.code.equalsIgnoreCase(code)) {
                return language;
            }
        }
        return ZH;
    }

    public String getCode() {
        return code;
    }
}
