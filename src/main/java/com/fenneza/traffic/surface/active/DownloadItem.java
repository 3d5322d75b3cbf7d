/*
 * Holds one finished download's url, size, name, path and index, and has a getter for every field
 * except the name.
 */
package com.fenneza.traffic.surface.active;

public final class DownloadItem {
    private String url;
    private long size;
    private String name;
    private String path;
    private int index;

    /**
     * TrafficVideoDownloadListener fills url with the local file path, path with the payload's
     * md5, and index with the payload's size.
     */
    public DownloadItem(String url, long size, String name, String path, int index) {
        this.url = url;
        this.size = size;
        this.name = name;
        this.path = path;
        this.index = index;
    }

    public final String getUrl() {
        return url;
    }

    public final long getSize() {
        return size;
    }

    public final String getPath() {
        return path;
    }

    public final int getIndex() {
        return index;
    }
}
