/*
 * String-to-String variant of the generic Object encode contract.
 */
package com.talletra.codec;

public interface StringEncoder extends Encoder {

    public String encode(String string) throws EncoderException;
}
