/*
 * Full-screen popup menu for a route plan with a single delete action. A tap on the delete item is
 * passed to the owner's listener, and a tap anywhere else on the content view closes the popup. It
 * reuses the article popup's animation style.
 */
package com.solvidor.xiangmo.widget.popwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvidor.xiangmo.R;

public class RoutePlanMorePopup extends PopupWindow implements View.OnClickListener{

    private OnItemOnClickListener mOnClickListener;

    @SuppressLint("ClickableViewAccessibility")
    public RoutePlanMorePopup(Context mContext, OnItemOnClickListener listener){
        mOnClickListener = listener;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_routeplan_more_pop, null);

        // A touch on the root is consumed and dismisses the popup. The delete item handles its own
        // click first.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        TextView menu_delete = (TextView)contentView.findViewById(R.id.menu_delete);
        menu_delete.setOnClickListener(this);

        this.setOutsideTouchable(true);

        // 设置视图
        this.setContentView(contentView);
        // 设置弹出窗体的高和宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        this.setAnimationStyle(R.style.article_more_pop_anim);
    }

    /**
     * Only the delete item is registered with this handler. The popup stays open after the
     * callback, and a null listener makes the tap do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_delete:
                if (mOnClickListener != null) {
                    mOnClickListener.onClickDelete();
                }
                break;
            default:
                break;
        }
    }

    public interface OnItemOnClickListener{
        void onClickDelete();
    }
}
