package com.talletra.codec;

/**
 * Base64Codec accepts byte[] or String here and throws EncoderException for any other type.
 */
public interface Encoder {
    /**
     * 编码
     * @param object 要编码的对象
     * @return 编码后的内容
     * @throws EncoderException 编码失败时，抛出该异常
     */
    Object encode(Object object) throws EncoderException;
}
