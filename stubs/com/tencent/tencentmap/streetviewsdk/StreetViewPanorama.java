/*
 * Stand-in for Tencent's street-view panorama controller. See StreetViewPanoramaView: the settings
 * and the camera are kept, but no panorama is loaded, so the listeners are never called.
 */
package com.tencent.tencentmap.streetviewsdk;

public class StreetViewPanorama {
    private boolean indoorGuidanceEnabled;
    private boolean scenceNameEnabled;
    private boolean streetNamesEnabled;
    private boolean userNavigationEnabled;
    private boolean indoorLinkPoiEnabled;
    private boolean streetGalleryEnabled;
    private String position;
    private float bearing;
    private float tilt;
    private OnStreetViewPanoramaChangeListener changeListener;
    private OnStreetViewPanoramaFinishListner finishListener;

    public void setIndoorGuidanceEnabled(boolean enabled) {
        indoorGuidanceEnabled = enabled;
    }

    public void setScenceNameEnabled(boolean enabled) {
        scenceNameEnabled = enabled;
    }

    public void setStreetNamesEnabled(boolean enabled) {
        streetNamesEnabled = enabled;
    }

    public void setUserNavigationEnabled(boolean enabled) {
        userNavigationEnabled = enabled;
    }

    public void setIndoorLinkPoiEnabled(boolean enabled) {
        indoorLinkPoiEnabled = enabled;
    }

    public void setStreetGalleryEnabled(boolean enabled) {
        streetGalleryEnabled = enabled;
    }

    /** The pano id to show. */
    public void setPosition(String pano) {
        position = pano;
    }

    public void setPanoramaBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setPanoramaTilt(float tilt) {
        this.tilt = tilt;
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }

    public void setOnStreetViewPanoramaFinishListener(OnStreetViewPanoramaFinishListner listener) {
        finishListener = listener;
    }

    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(String pano);
    }

    public interface OnStreetViewPanoramaFinishListner {
        void OnStreetViewPanoramaFinish(boolean finished);
    }
}
