/*
 * Holds a grid cell's size text and the cell view, so a reused view needs no new lookups.
 */
package com.fenneza.traffic.surface.adapter;

import android.widget.TextView;

import com.fenneza.traffic.surface.view.PackageGridItem;

final class PackageGridHolder 
{
	public TextView sizeText;
	public PackageGridItem itemView;
}
