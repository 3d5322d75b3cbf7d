/*
 * Sends device information to /fmData/sessionId and decodes the reply as a BaseResponse. Errors
 * from the request itself propagate, while a null or undecodable body becomes ServerErrorException
 * 2001.
 */
package com.fenneza.fm.dao.session;

import com.fenneza.fm.dao.payload.BaseResponse;
import com.fenneza.fm.dao.session.request.DeviceInfoRequest;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.codec.JsonDecoder;
import com.fenneza.lib.net.HttpRequester;

/**
 * 会话相关的数据请求
 * 
 */
public final class SessionQuery {

	/**
	 * 查询会话信息
	 * 
	 * @param session
	 * @throws ServerErrorException
	 */
	public static BaseResponse query(DeviceInfoRequest session)
			throws ServerErrorException {
		return requestSession(session, "/fmData/sessionId");
	}

	private static BaseResponse requestSession(Object request, String path)
			throws ServerErrorException {
		HttpRequester requester = new HttpRequester();
		byte[] bytes = requester.request(request, path);
		try {
			JsonDecoder<BaseResponse> decoder = new JsonDecoder<BaseResponse>();
			// bytes.length is read inside the try, so a null body also ends as 2001 rather than
			// escaping.
			return (BaseResponse) decoder.decode(bytes, bytes.length, BaseResponse.class);
		} catch (Exception e) {
			throw new ServerErrorException(2001);
		}
	}

}
