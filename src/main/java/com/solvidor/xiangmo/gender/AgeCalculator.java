/*
 * Returns the current year in the GMT+8 zone minus the integer parsed from the first four
 * characters of the birth date string.
 */
package com.solvidor.xiangmo.gender;

import android.text.format.Time;

public class AgeCalculator {
    public static int calculateAge(String birthDateString) {
        Time today = new Time("GMT+8");
        today.setToNow();
        int sinceBirth = today.year - Integer.valueOf(birthDateString.substring(0, 4));
        return sinceBirth;
    }
}
