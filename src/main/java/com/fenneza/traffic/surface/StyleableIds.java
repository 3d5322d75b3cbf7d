package com.fenneza.traffic.surface;

/**
 * Attribute sets that custom views read from their layouts.
 */
public final class StyleableIds {

	/** GameBoardItemView: index 0 the item's picture, index 1 its cover. */
	public static final int[] gameBoardItem = R.styleable.GameBoardItemView;
}
