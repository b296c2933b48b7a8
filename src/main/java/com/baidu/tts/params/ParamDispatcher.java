/*
 * Routes each ParamKey and its string value to the parameter object that owns it. Speed, volume,
 * pitch and language go to both engine parameter sets, most other keys to just the online or the
 * offline set, and stream type and notification rate to the stream parameters. All settings live
 * in one EngineParams and one StreamParams created with the dispatcher, and the getters return
 * those same objects, so changes made through setParam are seen by every holder.
 */
package com.baidu.tts.params;

import com.baidu.tts.constants.AudioEncoding;
import com.baidu.tts.constants.Bitrate;
import com.baidu.tts.constants.MixMode;
import com.baidu.tts.constants.ParamKey;
import com.baidu.tts.constants.TextEncoding;
import com.baidu.tts.engine.player.param.stream.StreamConfig;
import com.baidu.tts.engine.synthesizer.param.offline.OfflineParams;
import com.baidu.tts.engine.synthesizer.param.online.OnlineParams;
import com.baidu.tts.model.BaseModel;

/**
 * 参数管理工具
 */
public class ParamDispatcher extends BaseModel<ParamDispatcher> {

    private EngineParams engineParams = new EngineParams();

    private StreamParams streamParams = new StreamParams();

    /**
     * Returns 0 for every key except AUDIO_ENCODE, OPEN_XML, CUSTOM_SYNTH and
     * TTS_VOCODER_OPTIMIZATION, whose setters' int results are returned instead; exceptions from
     * parsing, such as for STREAM_TYPE, propagate to the caller.
     */
    private int applyParam(ParamKey key, String value) {
        // Fetched once up front so every case below writes into the shared objects rather than
        // copies.
        OfflineParams textParams = engineParams.getTextParams();
        OnlineParams audioParams = engineParams.getAudioParams();
        StreamConfig streamConfig = streamParams.getStreamConfig();

        switch (key) {
            case SPEED:
                // Goes through EngineParams so the online and offline speed change together;
                // VOLUME and PITCH do the same.
                engineParams.setSpeed(value);
                break;
            case VOLUME:
                engineParams.setVolume(value);
                break;
            case PRODUCT_ID:
                audioParams.setProductId(value);
                break;
            case PITCH:
                engineParams.setPitch(value);
                break;
            case SPEAKER:
                audioParams.setSpeaker(value);
                break;
            // Written to both sets directly, because EngineParams has no combined setter for
            // language.
            case LANGUAGE:
                audioParams.setLanguage(value);
                textParams.setLanguage(value);
                break;
            case PUNCTUATION:
                audioParams.setPunctuation(value);
                break;
            case STYLE:
                audioParams.setStyle(value);
                break;
            case NOTIFICATION_COUNT_PER_SECOND:
                streamConfig.setNotificationCountPerSecond(value);
                break;
            case TERRITORY:
                audioParams.setTerritory(value);
                break;
            case AUDIO_ENCODE:
                // The setter's result is returned as is, unlike BITRATE and TEXT_ENCODE, which
                // fall through to return 0.
                return audioParams.setAudioEncoding(AudioEncoding.parse(value));
            case BITRATE:
                audioParams.setBitrate(Bitrate.parse(value));
                break;
            case TEXT_ENCODE:
                audioParams.setTextEncoding(TextEncoding.parse(value));
                break;
            case TEXT_DAT_PATH:
                textParams.setTextDatPath(value);
                break;
            case SPEECH_DAT_PATH:
                textParams.setSpeechDatPath(value);
                break;
            case OPEN_XML:
                return textParams.setOpenXml(value);
            case CUSTOM_SYNTH:
                return textParams.setCustomSynth(value);
            case TTS_LICENSE_FILE_PATH:
                textParams.setLicenseFilePath(value);
                break;
            case TTS_VOCODER_OPTIMIZATION:
                return textParams.setVocoderOptimization(value);
            case APP_CODE:
                textParams.setAppCode(value);
                break;
            case API_KEY:
                audioParams.setApiKey(value);
                break;
            case SECRET_KEY:
                audioParams.setSecretKey(value);
                break;
            case STREAM_TYPE:
                // A non-numeric value makes Integer.parseInt throw NumberFormatException out of
                // setParam, leaving the stream type unchanged.
                int streamType = Integer.parseInt(value);
                streamParams.setStreamType(streamType);
                break;
            case MIX_MODE:
                MixMode mixMode;

                try {
                    mixMode = MixMode.valueOf(value);
                } catch (Exception e) {
                    // 解析失败时使用默认值
                    mixMode = MixMode.DEFAULT;
                }

                // A mode is always set on this path, so after any MIX_MODE call getMixMode is no
                // longer null.
                engineParams.setMixMode(mixMode);
                break;
            case SAMPLE_RATE:
                textParams.setSampleRate(value);
                break;
            case BACKGROUND:
                audioParams.setBackground(value);
                break;
            // Keys without a case are ignored and still report 0.
            default:
                break;
        }

        return 0;
    }

    public int setParam(ParamKey key, String value) {
        return applyParam(key, value);
    }

    public EngineParams getEngineParams() {
        return engineParams;
    }

    public StreamParams getStreamParams() {
        return streamParams;
    }

    /**
     * The same object getEngineParams().getAudioParams() returns, not a copy.
     */
    public OnlineParams getAudioParams() {
        return engineParams.getAudioParams();
    }

    public OfflineParams getTextParams() {
        return engineParams.getTextParams();
    }
}
