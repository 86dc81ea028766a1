/*
 * Converts between a Profile's gender index, stored as a string in its address field, and the
 * localized names in the usermodel_gender string array.
 */
package com.solvidor.xiangmo.gender;

import android.content.Context;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.Profile;

public class GenderMapper {
    private Context context;

    public GenderMapper(Context context) {
        this.context = context;
    }

    /**
     * The address must hold a decimal index inside the array; anything else throws
     * NumberFormatException or an index exception.
     */
    public String getGenderName(Profile profile) {
        String[] gender = context.getResources().getStringArray(R.array.usermodel_gender);
        int index = Integer.parseInt(profile.getAddress());
        return gender[index];
    }

    /**
     * Stores the index of the first matching name; an unknown name leaves the profile untouched.
     */
    public void setGenderByName(Profile profile, String genderName) {
        String[] gender = context.getResources().getStringArray(R.array.usermodel_gender);
        for (int i = 0; i < gender.length; i++) {
            if (gender[i].equals(genderName)) {
                profile.setAddress(String.valueOf(i));
                break;
            }
        }
    }
}
