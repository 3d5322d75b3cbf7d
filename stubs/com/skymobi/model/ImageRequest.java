// Stand-in for the download/install SDK (com.skymobi): a request for an image by its URL.
package com.skymobi.model;

import java.io.Serializable;

/**
 * The URL is also the key under which ImageCache keeps the loaded bitmap.
 */
public class ImageRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String imageUrl;

	public String getUrl() {
		return imageUrl;
	}

	public void setUrl(String url) {
		this.imageUrl = url;
	}

	public String getName() {
		return imageUrl;
	}
}
