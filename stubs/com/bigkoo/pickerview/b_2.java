/*
 * Builds the options picker from two platform NumberPicker wheels in a Dialog pinned to the bottom
 * of the window, where the library draws its own WheelView widgets and can link up to three of
 * them.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PickerView's options picker (not served; obfuscated names as the caller
 * uses them): a dialog at the bottom of the screen with a title bar (cancel, title, confirm) and
 * two linked wheels, the second showing the options under the first one's choice. Confirm reports
 * the chosen indexes to the {@link b_3} listener.
 */
public class b_2 {

    /** OnOptionsSelectListener: the chosen index in each wheel (the third is always 0). */
    public interface b_3 {
        void a(int options1, int options2, int options3, View v);
    }

    /** Builder; the setters keep the caller's obfuscated names. */
    public static class a_2 {
        private final Context context;
        private final b_3 listener;
        private String title = "";
        private int submitColor = Color.BLUE;
        private int cancelColor = Color.BLUE;
        private int titleColor = Color.BLACK;
        private int titleBarColor = Color.WHITE;
        private int wheelBackground = Color.WHITE;
        private int dividerColor = Color.LTGRAY;
        private int textColor = Color.BLACK;
        private int textSize = 18;
        private int option1;
        private int option2;
        private boolean cyclic;

        public a_2(Context context, b_3 listener) {
            this.context = context;
            this.listener = listener;
        }

        /** The title. */
        public a_2 b(String title) {
            this.title = title;
            return this;
        }

        /** The confirm button's text colour. */
        public a_2 b(int color) {
            submitColor = color;
            return this;
        }

        /** The cancel button's text colour. */
        public a_2 a(int color) {
            cancelColor = color;
            return this;
        }

        /** The wheels' text size, in sp. */
        public a_2 h(int sp) {
            textSize = sp;
            return this;
        }

        /** The colour of the line under the title bar. */
        public a_2 i(int color) {
            dividerColor = color;
            return this;
        }

        /** The options chosen when the picker opens. */
        public a_2 a(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        /** The wheels' background colour. */
        public a_2 c(int color) {
            wheelBackground = color;
            return this;
        }

        /** The title bar's background colour. */
        public a_2 d(int color) {
            titleBarColor = color;
            return this;
        }

        /** The title's text colour. */
        public a_2 e(int color) {
            titleColor = color;
            return this;
        }

        /** The wheels' text colour. */
        public a_2 j(int color) {
            textColor = color;
            return this;
        }

        /** Whether the wheels wrap around. */
        public a_2 d(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** build */
        public b_2 a() {
            return new b_2(this);
        }
    }

    private final a_2 options;
    private final Dialog dialog;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<?> items1 = new ArrayList<Object>();
    private List<? extends List<?>> items2 = new ArrayList<List<?>>();

    private b_2(a_2 builder) {
        options = builder;
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.titleBarColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        final TextView cancel = button(context, android.R.string.cancel, builder.cancelColor, pad);
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextColor(builder.titleColor);
        title.setGravity(Gravity.CENTER);
        final TextView submit = button(context, android.R.string.ok, builder.submitColor, pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);

        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setBackgroundColor(builder.wheelBackground);
        wheel1 = wheel(context, builder);
        wheel2 = wheel(context, builder);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel2, newVal < items2.size() ? items2.get(newVal) : null, wheel2.getValue());
            }
        });

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Always shown as a Dialog; the library's picker is by default added over the activity's
        // content view and becomes a dialog only when the builder asks for one.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (options.listener != null && !items1.isEmpty()) {
                    options.listener.a(wheel1.getValue(), wheel2.getValue(), 0, v);
                }
            }
        });
    }

    private static TextView button(Context context, int text, int color, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setPadding(pad, 0, pad, 0);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    private static NumberPicker wheel(Context context, a_2 builder) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker gained setTextColor and setTextSize only in API level 29, so on older
        // devices the builder's text colour and size are ignored here, while the library's wheels
        // apply them on every level.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(builder.textColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.textSize,
                    context.getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    /** Shows these options on the wheel, keeping the chosen index where it still fits. */
    private void fill(NumberPicker wheel, List<?> items, int value) {
        int count = items == null ? 0 : items.size();
        String[] names = new String[Math.max(1, count)];
        names[0] = "";
        for (int i = 0; i < count; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.max(0, Math.min(value, names.length - 1)));
        wheel.setWrapSelectorWheel(options.cyclic);
    }

    /** setPicker: the first wheel's options, and for each of them the second wheel's. */
    public void a(List<?> options1, List<? extends List<?>> options2) {
        items1 = options1;
        items2 = options2;
        fill(wheel1, options1, options.option1);
        int first = wheel1.getValue();
        fill(wheel2, first < options2.size() ? options2.get(first) : null, options.option2);
    }

    /** show */
    public void f() {
        dialog.show();
    }
}
