// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh): the header's animation style.
package com.handmark.pulltorefresh.library;

public enum c {
	/** The header's image turns as it is pulled and spins while refreshing. */
	ROTATE
}
