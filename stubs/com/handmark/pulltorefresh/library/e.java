// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh): told of the pull's progress.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface e<V extends View> {
	/** A refresh has completed and the header is back at rest. */
	void a();

	/** The pull entered a new state. */
	void a(j state);
}
