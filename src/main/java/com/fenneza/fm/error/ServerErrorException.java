/*
 * Carries a numeric server error code and turns it into a user-facing Chinese message in
 * getMessage. getMessage switches over a fixed set of codes between 2001 and 2030 and falls back
 * to an unknown-error text for any other code. Only code 2006 reads customMessage. For every other
 * code, text passed to the two-argument constructor does not affect getMessage. Neither
 * constructor passes a message to the Exception superclass.
 */
package com.fenneza.fm.error;

import android.text.TextUtils;

/**
 * 服务器错误
 */
public final class ServerErrorException extends ServiceException {

    /**
     * Public and writable; read only by the 2006 case of getMessage.
     */
    public String customMessage;

    public ServerErrorException(int code) {
        super(code);
    }

    public ServerErrorException(int code, String customMessage) {
        super(code);
        this.customMessage = customMessage;
    }

    @Override
    public final String getMessage() {

        // Example: code 2006 with a null or empty customMessage gives the unknown-error text, and
        // with a non-empty value gives that value. Code 2016 always gives its fixed text.
        String result = "";

        switch (getErrorCode()) {
            case 2020:
                result = "该产品不存在或已经下线";
                break;
            case 2021:
                result = "该产品与省份地市不符";
                break;
            case 2016:
                result = "订购验证码错误";
                break;
            case 2017:
                result = "订购验证码错误2";
                break;
            case 2015:
                result = "发送短信失败(非运营商)";
                break;
            case 2012:
                result = "参数不合法";
                break;
            case 2011:
                result = "自动初始化失败,需要手动初始化";
                break;
            case 2010:
                result = "获取曲信通短信模板失败";
                break;
            case 2009:
                result = "请求获取验证码失败";
                break;
            case 2008:
                result = "短信发送失败";
                break;
            case 2014:
                result = "手动校准验证码错误";
                break;
            case 2013:
                result = "服务端流量校准失败";
                break;
            case 2007:
                result = "短信无法匹配";
                break;
            case 2019:
                result = "没有Sim卡";
                break;
            case 2006:
                if(!TextUtils.isEmpty(customMessage))
                    result = customMessage;
                else{
                    result = "未知错误";
                }
                break;
            case 2004:
                result = "请关注运营商发送的确认短信";
                break;
            case 2018:
                result = "无法收到短信";
                break;
            case 2022:
                result = "本地数据为空";
                break;
            case 2023:
                result = "主人，运营商系统处于维护期，暂时不能更新数据！";
                break;
            case 2001:
                result = "网络请求失败";
                break;
            case 2002:
                result = "网络未开启";
                break;
            case 2030:
                result = "绑定失败，请检查手机号码和验证码！";
                break;
            // Any unmapped code, including the 0 left by the no-argument superclass constructor,
            // gets the same text as an empty 2006 message.
            default:
                result = "未知错误";
                break;
        }
        return result;
    }
}
