/*
 * Full-screen popup for article reading options, offering three font sizes and a report action. A
 * seek bar is the single source of the font size index: tapping one of the three labels only moves
 * the seek bar. The seek bar's change callback then notifies the owner, highlights the matching
 * label and stores the index through SharedPreferenceUtil. The stored index is read back when the
 * popup is built, so the control opens at the last chosen size.
 */
package com.solvidor.xiangmo.widget.popwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;

public class ArticleMorePopup extends PopupWindow implements View.OnClickListener{


    private TextView mFontSize0;
    private TextView mFontSize1;
    private TextView mFontSize2;
    private OnItemOnClickListener mOnClickListener;
    private int mSelTextColor;
    private int mUnselTextColor;
    private SeekBar mFontContorl;

    @SuppressLint("ClickableViewAccessibility")
    public ArticleMorePopup(Context mContext, OnItemOnClickListener listener){
        mOnClickListener = listener;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_article_more_pop, null);

        // A touch on the inflated root consumes the event and closes the popup. Touches on the
        // labels and seek bar go to their own handlers first, so this only catches taps on the
        // surrounding area.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        mFontSize0 = (TextView) contentView.findViewById(R.id.acticle_page_more_fontsize0);
        mFontSize1 = (TextView) contentView.findViewById(R.id.acticle_page_more_fontsize1);
        mFontSize2 = (TextView) contentView.findViewById(R.id.acticle_page_more_fontsize2);
        mFontSize0.setOnClickListener(this);
        mFontSize1.setOnClickListener(this);
        mFontSize2.setOnClickListener(this);

        mSelTextColor = mContext.getResources().getColor(R.color.xm_primary);
        mUnselTextColor = mContext.getResources().getColor(R.color.xm_info);

        mFontContorl = (SeekBar) contentView.findViewById(R.id.acticle_page_more_fontsize);
        mFontContorl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last progress seen so onStopTrackingTouch can persist it without a SeekBar
            // argument lookup.
            int zoomIndex = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change, whether from a drag, a label tap or the initial setProgress below,
                // passes through here. Progress is passed to the listener unchanged, so callers
                // receive 0, 1 or 2 as the font size index.
                zoomIndex = progress;
                if (mOnClickListener != null){
                    mOnClickListener.onChangeFontSize(zoomIndex);
                }
                // Exactly one label gets the primary color. For example, progress 1 colors the
                // middle label and greys the other two.
                mFontSize0.setTextColor((progress==0) ? mSelTextColor : mUnselTextColor);
                mFontSize1.setTextColor((1 == progress)  ? mSelTextColor : mUnselTextColor);
                mFontSize2.setTextColor((2 == progress) ? mSelTextColor : mUnselTextColor);

                // The index is saved on every change, not only when a drag ends, so label taps,
                // which never start tracking, are also persisted.
                SharedPreferenceUtil.getInstance().saveFontZoomIndex(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferenceUtil.getInstance().saveFontZoomIndex(zoomIndex);
            }
        });

        // Restores the saved index. SeekBar fires onProgressChanged only when the value actually
        // changes, so a stored index equal to the current progress produces no callback.
        mFontContorl.setProgress(SharedPreferenceUtil.getInstance().getFontZoomIndex());

        TextView report = (TextView)contentView.findViewById(R.id.acticle_page_more_report);
        report.setOnClickListener(this);

        // 设置外部可点击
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

    @Override
    public void onClick(View v) {
        // Font labels move the seek bar instead of calling the listener directly, so notification,
        // highlighting and saving all happen in onProgressChanged. Tapping the already selected
        // size changes nothing and triggers no callback.
        switch (v.getId()) {
            case R.id.acticle_page_more_fontsize0:
                mFontContorl.setProgress(0);
                break;
            case R.id.acticle_page_more_fontsize1:
                mFontContorl.setProgress(1);
                break;
            case R.id.acticle_page_more_fontsize2:
                mFontContorl.setProgress(2);
                break;
            case R.id.acticle_page_more_report:
                if (mOnClickListener != null) {
                    mOnClickListener.onClickReport();
                }
                break;
            default:
                break;
        }
    }

    /**
     * onChangeFontSize receives the seek bar progress as the size index. onClickReport is called
     * when the report label is tapped.
     */
    public interface OnItemOnClickListener{
        void onClickReport();
        void onChangeFontSize(int res);
    }
}
