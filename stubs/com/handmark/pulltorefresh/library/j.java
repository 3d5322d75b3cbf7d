// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh): the state of the pull.
package com.handmark.pulltorefresh.library;

public enum j {
	RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
}
