package com.solvidor.xiangmo.photopicker;

import java.io.Serializable;

/**
 * Picker options passed in the intent extra "image_config". No caller sets any yet.
 */
public class ImageConfig implements Serializable {
    private static final long serialVersionUID = 1L;
}
