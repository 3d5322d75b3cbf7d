package com.talletra.codec;

public class DecoderException extends Exception {

    /**
     * Fixed serialVersionUID keeps serialized instances readable after this class is recompiled,
     * since the checked exception may be serialized.
     */
    private static final long serialVersionUID = 429958714130418179L;


    public DecoderException() {
        super();
    }
    /**
     * 创建 DecoderException的实例
     * @param msg 异常详情
     */
    public DecoderException(String msg) {
        super(msg);
    }
    /**
     * 创建 DecoderException的实例
     * @param msg 异常详情
     * @param throwable 原因
     */
    public DecoderException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
    /**
     * 创建 DecoderException的实例
     * @param throwable 原因
     */
    public DecoderException(Throwable throwable) {
        super(throwable);
    }

}
