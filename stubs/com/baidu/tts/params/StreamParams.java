// Stand-in for the Baidu TTS SDK: playback stream parameters (audio stream type and player config).
package com.baidu.tts.params;

import com.baidu.tts.engine.player.param.stream.StreamConfig;

public class StreamParams {
    private final StreamConfig streamConfig = new StreamConfig();

    private int streamType = android.media.AudioManager.STREAM_MUSIC;

    public StreamConfig getStreamConfig() {
        return streamConfig;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getStreamType() {
        return streamType;
    }
}
