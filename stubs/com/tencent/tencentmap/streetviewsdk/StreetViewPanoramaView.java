/*
 * Stand-in for Tencent's street-view view (com.tencent.tencentmap.streetviewsdk, not served on any
 * registry). The panorama is a renderer fed by Tencent's street-view servers, neither of which is
 * available here: the view stays blank, see StreetViewPanorama.
 */
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StreetViewPanoramaView extends View {
    private final StreetViewPanorama panorama = new StreetViewPanorama();

    public StreetViewPanoramaView(Context context) {
        super(context);
    }

    public StreetViewPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreetViewPanorama getStreetViewPanorama() {
        return panorama;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
