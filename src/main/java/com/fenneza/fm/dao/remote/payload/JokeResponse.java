package com.fenneza.fm.dao.remote.payload;

import com.fenneza.fm.dao.payload.BaseResponse;

import java.util.List;

/**
 * 段子列表及其版本
 */
public class JokeResponse extends BaseResponse {

	public String version;

	public List<String> jokes;

	public List<String> getJokes() {
		return jokes;
	}
}
