/*
 * Keeps only the name and path of the five constructor values; the row shows the name and a tap
 * opens the path.
 */
package com.elreza.sadvideostatus.Utils;

/**
 * A saved video file as FragmentDownload lists it.
 */
public class Album {
    private final String name;
    private final String path;

    public Album(String name, int numOfVideos, String thumbnail, String path, String type) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
