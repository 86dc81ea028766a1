/*
 * A layout with a password field and a checkbox, both looked up after inflation. Checking the box
 * shows the password as plain text, and unchecking it masks the password again. getEditText
 * returns the field, which is null until onFinishInflate has run.
 */
package com.solvidor.xiangmo.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.solvidor.xiangmo.R;

public class PasswordView extends RelativeLayout {

    private EditText mEditText;
    private CheckBox mSwitch;
    public PasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // The children come from the inflated layout, so they can be found only after inflation
        // finishes, not in the constructors.
        mEditText = (EditText) findViewById(R.id.password_edtext);
        mSwitch = (CheckBox) findViewById(R.id.password_switch);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // An input type combines a class and a variation; both branches keep
                // TYPE_CLASS_TEXT and swap only the variation.
                if(isChecked)
                    mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                else
                    mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                // Puts the cursor back at the end of the text after the type change, for example
                // after the eighth character of an eight-character password.
                Editable edt = mEditText.getText();
                Selection.setSelection(edt, edt.length());
            }
        });
        super.onFinishInflate();
    }

    public EditText getEditText() {
        return mEditText;
    }

}
