// Stand-in for the chart library (org.achartengine): how a series marks its points.
package org.achartengine.a;

public enum e {
	POINT, CIRCLE
}
