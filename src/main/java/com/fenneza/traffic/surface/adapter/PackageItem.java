/*
 * Pairs one DeliveryRequest with its checked state in PackageGridAdapter.
 */
package com.fenneza.traffic.surface.adapter;

import com.fenneza.fm.model.DeliveryRequest;

public final class PackageItem 
{
	public boolean checked = false;
	public DeliveryRequest info;
	final PackageGridAdapter adapter;
	
	public PackageItem(PackageGridAdapter adapter)
	{
		this.adapter = adapter;
	}
	
}
