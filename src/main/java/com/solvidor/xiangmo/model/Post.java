package com.solvidor.xiangmo.model;

import java.io.Serializable;

/**
 * A topic post as PostMapActivity and TopicPostCommentsActivity receive it: its place.
 */
public class Post implements Serializable {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** A post without a place has both coordinates at 0. */
    public boolean hasLocation() {
        return latitude != 0 || longitude != 0;
    }
}
