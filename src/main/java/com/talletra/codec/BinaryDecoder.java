package com.talletra.codec;

/**
 * Byte form of Decoder; unlike decode(Object), it declares no checked exception.
 */
public interface BinaryDecoder extends Decoder {

    /**
     * 解码
     * @param pBuf 要解码的字节内容
     * @return 解码后的字节内容
     */
    byte[] decode(byte[] pBuf);
}
