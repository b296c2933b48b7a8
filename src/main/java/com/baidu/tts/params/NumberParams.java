/*
 * Base model carrying a thread count and a timeout, defaulting to 3 and 5.
 */
package com.baidu.tts.params;

import com.baidu.tts.model.BaseModel;

/**
 * 数字参数的基类
 *
 */
public class NumberParams<T> extends BaseModel<T> {
    private int threadCount = 3;

    private int timeout = 5;

    public void setThreadCount(int count) {
        this.threadCount = count;
    }

    public void setTimeout(String timeout) {
        // Integer.parseInt throws NumberFormatException on null or non-numeric text, and the old
        // timeout is kept.
        this.timeout = Integer.parseInt(timeout);
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getTimeout() {
        return timeout;
    }
}
