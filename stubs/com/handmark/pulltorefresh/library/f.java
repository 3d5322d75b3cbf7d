// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh): told to refresh.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface f<V extends View> {
	/** The user released the header past its height: start refreshing. */
	void a();
}
