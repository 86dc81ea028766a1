/*
 * Gets the InputMethodManager from the EditText's own context on every call and does nothing when
 * the service is missing. hideSoftInput simply calls hideKeyboard.
 */
package com.solvidor.xiangmo.gender;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for one EditText.
 */
public class InputMethodHelper {

    public void showKeyboard(EditText editText) {
        InputMethodManager imm = getManager(editText);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not made directly by the user.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = getManager(editText);
        if (imm != null) {
            // Hiding goes through the EditText's window token with no flags, so the view must be
            // attached for a token to exist.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void hideSoftInput(EditText editText) {
        hideKeyboard(editText);
    }

    private InputMethodManager getManager(EditText editText) {
        return (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
