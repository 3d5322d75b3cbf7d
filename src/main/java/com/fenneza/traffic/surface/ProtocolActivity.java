/*
 * Displays the terms of use and privacy policy page by inflating a fixed layout into the shared
 * header screen and setting its title; it keeps no state and has no logic.
 */
package com.fenneza.traffic.surface;

import android.os.Bundle;
import android.view.View;

import com.fenneza.traffic.surface.common.BaseHeaderActivity;

/**
 * 用户使用条约及隐私策略界面
 * 
 */
public class ProtocolActivity extends BaseHeaderActivity {

	@Override
	public View createContentView() {
		return inflater.inflate(R.layout.protocol, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(false);
		setTitle("用户使用条款及隐私政策");
	}
}
