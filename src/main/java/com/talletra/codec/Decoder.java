/*
 * Generic decode contract; failures are reported as DecoderException.
 */
package com.talletra.codec;

public interface Decoder {

    public Object decode(Object object) throws DecoderException;
}
