/*
 * Shows a static about screen: onCreate calls setupHeader(false) and sets a fixed title, and
 * createContentView inflates the about layout.
 */
package com.fenneza.traffic.surface;

import android.os.Bundle;
import android.view.View;

import com.fenneza.traffic.surface.common.BaseHeaderActivity;

public class AboutActivity extends BaseHeaderActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHeader(false);
		setTitle("关于精灵");
	}

	@Override
	public final View createContentView() {
		return inflater.inflate(R.layout.about, null);
	}
}
