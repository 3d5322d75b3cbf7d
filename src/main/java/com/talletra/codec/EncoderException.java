package com.talletra.codec;

public class EncoderException extends Exception {

    /**
     * Fixed serialVersionUID keeps serialized instances readable after this class is recompiled,
     * for checked exception use.
     */
    private static final long serialVersionUID = -6996716920966777362L;

    public EncoderException() {
        super();
    }
    /**
     * 创建 EncoderException的实例
     * @param msg msg
     */
    public EncoderException(String msg) {
        super(msg);
    }
    /**
     * 创建 EncoderException的实例
     * @param msg 异常详情
     * @param cause 原因
     */
    public EncoderException(String msg, Throwable cause) {
        super(msg, cause);
    }
    /**
     * 创建 EncoderException的实例
     * @param cause 原因
     */
    public EncoderException(Throwable cause) {
        super(cause);
    }

}
