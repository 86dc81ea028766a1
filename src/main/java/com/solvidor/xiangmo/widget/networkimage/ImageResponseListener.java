package com.solvidor.xiangmo.widget.networkimage;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Puts the result of a Volley image request into its NetworkCircleImageView: the bitmap, the
 * default image while none has arrived, or the error image.
 */
class ImageResponseListener implements ImageLoader.ImageListener {
    private final NetworkCircleImageView view;
    private final boolean isInLayoutPass;

    ImageResponseListener(NetworkCircleImageView view, boolean isInLayoutPass) {
        this.view = view;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (view.errorImageResId != 0) {
            view.setImageResource(view.errorImageResId);
        }
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
        // A cached bitmap arrives during layout; setting it then would request another layout,
        // so it is set once the layout pass is over.
        if (isImmediate && isInLayoutPass) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    onResponse(response, false);
                }
            });
            return;
        }
        if (response.getBitmap() != null) {
            view.setImageBitmap(response.getBitmap());
        } else if (view.defaultImageResId != 0) {
            view.setImageResource(view.defaultImageResId);
        }
    }
}
