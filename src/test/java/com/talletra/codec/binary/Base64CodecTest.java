package com.talletra.codec.binary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.talletra.codec.DecoderException;

import org.junit.Test;

public class Base64CodecTest {

    private final Base64Codec codec = new Base64Codec();

    @Test
    public void encodesAndDecodesEveryTailLength() throws Exception {
        assertEquals("TWFu", codec.encode("Man"));
        assertEquals("TWE=", codec.encode("Ma"));
        assertEquals("TQ==", codec.encode("M"));
        assertEquals("Man", codec.decode("TWFu"));
        assertEquals("Ma", codec.decode("TWE="));
        assertEquals("M", codec.decode("TQ=="));
        byte[] high = {(byte) 0xfb, (byte) 0xff, (byte) 0xbf, 0x3e};
        assertEquals("+/+/Pg==", new String(codec.encode(high), "ISO-8859-1"));
        assertArrayEquals(high, codec.decode(codec.encode(high)));
    }

    @Test
    public void rejectsMalformedInput() throws Exception {
        try {
            codec.decode("TWF");
            fail("a length that is no multiple of 4 must be refused");
        } catch (IllegalArgumentException expected) {
        }
        try {
            codec.decode(Integer.valueOf(1));
            fail("an object that is neither bytes nor a string must be refused");
        } catch (DecoderException expected) {
        }
        try {
            new Base64Dic("ABC", "=");
            fail("an alphabet of other than 64 characters must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
