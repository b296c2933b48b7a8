// Stand-in for the Baidu TTS SDK: engine errors, each in a category.
package com.baidu.tts.constants;

public enum ErrorEnum {
    NO_CONTEXT(Category.INIT_ERROR),
    MIX_NO_OFFLINE_MODEL(Category.MIX_ERROR);

    public enum Category {
        INIT_ERROR, MIX_ERROR
    }

    private final Category category;

    ErrorEnum(Category category) {
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }
}
