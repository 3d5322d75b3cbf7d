package com.talletra.codec;

/**
 * String form may fail with DecoderException; Base64Codec reports charset conversion errors this
 * way.
 */
public interface StringDecoder extends Decoder {

    /**
     * 将原始内容进行解码
     * @param source 原始内容
     * @return 解码后的字符串
     * @throws DecoderException 解码过程失败
     */
    String decode(final String source) throws DecoderException;
}
