package com.solvidor.xiangmo.model;

import java.io.Serializable;

/**
 * The street-view panorama of a scenery: its pano id and the camera heading, pitch and zoom.
 */
public class StreetView implements Serializable {
    private String pano;
    private int heading;
    private int pitch;
    private int zoom;

    public void setPano(String pano) {
        this.pano = pano;
    }

    public void setHeading(int heading) {
        this.heading = heading;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    /**
     * The pano id the street-view panorama is placed at.
     */
    public String getPosition() {
        return pano;
    }

    public float getBearing() {
        return heading;
    }

    public float getTilt() {
        return pitch;
    }
}
