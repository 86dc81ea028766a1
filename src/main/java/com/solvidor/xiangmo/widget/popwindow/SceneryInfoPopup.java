/*
 * Full-screen popup that shows a scenery title and brief with a close button. Callers set the text
 * through the setters after construction, either before or after showing the popup. Only the close
 * button dismisses it, since no outside-touch dismissal is set.
 */
package com.solvidor.xiangmo.widget.popwindow;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvidor.xiangmo.R;

public class SceneryInfoPopup extends PopupWindow {

    private View mLayoutView;
    private TextView mTitle;
    private TextView mBrief;

    public SceneryInfoPopup(Context context) {
        mLayoutView = LayoutInflater.from(context).inflate(R.layout.popup_scenery_info,
                null);
        mTitle = (TextView) mLayoutView.findViewById(R.id.toolbar_title);
        mBrief = (TextView) mLayoutView.findViewById(R.id.scenery_brief);

        ImageView btn_close = (ImageView) mLayoutView.findViewById(R.id.pop_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(mLayoutView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        setAnimationStyle(R.style.scenery_info_pop_anim);
    }

    /**
     * The text is parsed as HTML with Html.fromHtml, so markup such as bold or line breaks is
     * rendered instead of shown literally.
     */
    public void setBrief(String text) {
        mBrief.setText(Html.fromHtml(text));
    }

    /**
     * Takes a string resource id, which is shown as plain text with no HTML parsing.
     */
    public void setBrief(int resid) {
        mBrief.setText(resid);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
