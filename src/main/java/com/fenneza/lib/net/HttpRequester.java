package com.fenneza.lib.net;

import com.fenneza.fm.common.JsonModel;
import com.fenneza.fm.error.ServerErrorException;
import com.fenneza.lib.prefs.Prefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向服务器发送请求：请求对象以JSON提交到给定路径，返回应答的字节。
 * 服务器地址是设置项 server_url，默认为本机。
 */
public final class HttpRequester {

	public static final String SERVER_URL_KEY = "server_url";

	public static final String DEFAULT_SERVER_URL = "http://localhost:8090";

	public static String serverUrl() {
		return Prefs.getString(SERVER_URL_KEY, DEFAULT_SERVER_URL);
	}

	/**
	 * 连接或读取失败、应答不是200时抛出 ServerErrorException 2001
	 */
	public byte[] request(Object request, String path) throws ServerErrorException {
		HttpURLConnection connection = null;
		try {
			String body = request instanceof JsonModel ? ((JsonModel) request).transform().toString() : "{}";
			connection = (HttpURLConnection) new URL(serverUrl() + path).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(20000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ServerErrorException(2001);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, count);
			}
			in.close();
			return bytes.toByteArray();
		} catch (ServerErrorException e) {
			throw e;
		} catch (Exception e) {
			throw new ServerErrorException(2001);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
