/*
 * Checks that a text is non-empty and matches Android's email address pattern; null gives false.
 */
package com.solvidor.xiangmo.util;

import android.text.TextUtils;
import android.util.Patterns;

public class EmailValidator {

    public static boolean isValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
