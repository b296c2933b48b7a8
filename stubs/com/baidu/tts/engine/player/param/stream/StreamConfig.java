// Stand-in for the Baidu TTS SDK: player config (how often per second progress is notified).
package com.baidu.tts.engine.player.param.stream;

public class StreamConfig {
    private String notificationCountPerSecond;

    public void setNotificationCountPerSecond(String notificationCountPerSecond) {
        this.notificationCountPerSecond = notificationCountPerSecond;
    }
}
