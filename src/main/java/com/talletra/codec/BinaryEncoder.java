package com.talletra.codec;

/**
 * Byte form of Encoder; unlike encode(Object), it declares no checked exception.
 */
public interface BinaryEncoder extends Encoder {

    /**
     * 编码
     * @param binaryContent 要编码的内容
     * @return 编码后的内容
     */
    byte[] encode(byte[] binaryContent);
}
