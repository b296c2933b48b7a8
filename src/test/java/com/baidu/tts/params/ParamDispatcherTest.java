/*
 * Checks that one parameter is routed to every parameter group that uses it. Speed and language
 * must reach both the audio and the text groups, and the stream type must reach the stream group.
 * A setter reports a rejected value with a negative result.
 */
package com.baidu.tts.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.tts.constants.MixMode;
import com.baidu.tts.constants.ParamKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParamDispatcherTest {

    @Test
    public void paramsLandInTheirGroups() {
        ParamDispatcher dispatcher = new ParamDispatcher();
        dispatcher.setParam(ParamKey.SPEED, "7");
        dispatcher.setParam(ParamKey.LANGUAGE, "ENG");
        // An unknown mix-mode name leaves the engine group at its default mode instead of failing.
        dispatcher.setParam(ParamKey.MIX_MODE, "NO_SUCH_MODE");
        dispatcher.setParam(ParamKey.STREAM_TYPE, "4");

        assertEquals(7, dispatcher.getAudioParams().getSpeedValue());
        assertEquals(7, dispatcher.getTextParams().getSpeedValue());
        assertEquals("ENG", dispatcher.getAudioParams().getLanguageCode());
        assertEquals("ENG", dispatcher.getTextParams().getLanguageCode());
        assertEquals(MixMode.DEFAULT, dispatcher.getEngineParams().getMixMode());
        assertEquals(4, dispatcher.getStreamParams().getStreamType());
        // 被拒绝的取值返回负数
        assertTrue(dispatcher.setParam(ParamKey.OPEN_XML, "yes") < 0);
    }
}
