/*
 * Checks how the speech adapter switches between its idle and active delegates. Before a context
 * is set, speaking returns the adapter's unavailable code and initialising fails with an error
 * outside the mix category. After a context is set, online init succeeds and speech reaches the
 * platform engine, and release returns the adapter to idle. Mixed mode then reports a mix error
 * but still becomes active and speaks.
 */
package com.baidu.tts.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.client.TtsMode;
import com.baidu.tts.constants.ErrorEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class TtsAdapterTest {

    @Test
    public void delegateSwitch() {
        TtsAdapter adapter = new TtsAdapter();
        assertEquals(adapter.unavailable(), adapter.getCurrentDelegate().speak("立春"));

        // Without a context the init fails, and the adapter must stay on the idle delegate.
        TtsError noContext = adapter.getCurrentDelegate().initTts(TtsMode.ONLINE);
        assertNotEquals(ErrorEnum.Category.MIX_ERROR, noContext.getErrorEnum().getCategory());
        assertSame(adapter.getIdleDelegate(), adapter.getCurrentDelegate());

        adapter.setContext(RuntimeEnvironment.getApplication());
        assertNull(adapter.getCurrentDelegate().initTts(TtsMode.ONLINE));
        assertSame(adapter.getActiveDelegate(), adapter.getCurrentDelegate());
        assertEquals(TextToSpeech.SUCCESS, adapter.getCurrentDelegate().speak("立春"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow records the text passed to the most recently created engine, which proves
        // that the active delegate reached it.
        assertEquals("立春", shadowOf(tts).getLastSpokenText());

        // release returns 0, shuts that same engine down and switches back to the idle delegate.
        assertEquals(0, adapter.getCurrentDelegate().release());
        assertTrue(shadowOf(tts).isShutdown());
        assertSame(adapter.getIdleDelegate(), adapter.getCurrentDelegate());

        // 没有离线模型的混合模式仍可在线合成
        TtsError mix = adapter.getCurrentDelegate().initTts(TtsMode.MIX);
        assertEquals(ErrorEnum.Category.MIX_ERROR, mix.getErrorEnum().getCategory());
        assertSame(adapter.getActiveDelegate(), adapter.getCurrentDelegate());
        assertEquals(TextToSpeech.SUCCESS, adapter.getCurrentDelegate().speak("雨水"));
    }
}
