/*
 * Wraps an ImageView and shows a male or female drawable for the given Gender; a null gender
 * leaves the current image unchanged.
 */
package com.solvidor.xiangmo.gender;

import android.widget.ImageView;

import com.solvidor.xiangmo.R;

public class GenderIconView {
    private final ImageView imageView;

    public enum Gender { Male, Female }

    public GenderIconView(ImageView genderIcon) {
        this.imageView = genderIcon;
    }

    public void setGenderIcon(Gender gender) {
        if (gender == Gender.Male) {
            this.imageView.setImageResource(R.drawable.icon_male);
        } else if (gender == Gender.Female) {
            this.imageView.setImageResource(R.drawable.icon_female);
        }
    }
}
