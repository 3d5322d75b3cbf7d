package com.fenneza.fm.dao.payload;

/**
 * 流量校正的请求，带所在地和运营商
 */
public class VersionRequest extends ClientTypeRequest {
}
