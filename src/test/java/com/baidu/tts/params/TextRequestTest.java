/*
 * Checks that a request's prefix is joined in front of its text, and that the joined text is
 * encoded in the chosen charset.
 */
package com.baidu.tts.params;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class TextRequestTest {

    @Test
    public void prefixAndBytes() {
        TextRequest request = new TextRequest("立春", null);
        request.setPrefix("今天");
        // The prefix only becomes part of the text after this explicit call.
        request.prependPrefix();
        request.setCharset("UTF-8");

        assertEquals("今天立春", request.getText());
        assertArrayEquals("今天立春".getBytes(StandardCharsets.UTF_8), request.getTextBytes());

        // An unknown charset name makes encoding give null rather than throw.
        request.setCharset("no-such-charset");
        assertNull(request.getTextBytes());
    }
}
