/*
 * Builds a row of tappable label tabs from the article labels stored in SharedPreferenceUtil, with
 * a recommend tab first and a blank padding tab at each end. The constructor builds the tabs only
 * when stored labels exist; otherwise initData() must be called later. A tap on any tab except the
 * two padding ones makes that tab active, resets all others, and reports the tab's index and label
 * to OnItemClickListener.
 */
package com.solvidor.xiangmo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.model.ArticleLabel;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ArticleLabelCategoryView extends LinearLayout implements View.OnClickListener{

    private List<ArticleLabel> mModels;
    private Context mContext;
    private List<TextView> mTextViews;
    /**
     * Set only by the constructor after it builds the tabs, so a later initData() call then does
     * nothing.
     */
    private boolean mIsInit = false;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mClickListener;

    public interface OnItemClickListener {
        void onClickArticleLabel(int index, ArticleLabel articleLabel);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public ArticleLabelCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        List<ArticleLabel> preModels = SharedPreferenceUtil.getInstance().getArticleLabels();
        if (preModels != null && !preModels.isEmpty()) {
            initData();
            mIsInit = true;
        }
    }

    public void initData() {
        if (!mIsInit) {
            mModels = SharedPreferenceUtil.getInstance().getArticleLabels();
            if (mModels == null) {
                mModels = new ArrayList<>();
            }

            //添加推荐
            ArticleLabel recommendLable = new ArticleLabel();
            recommendLable.setCode(BaseApplication.getContext().getString(R.string.article_label_recommend));
            recommendLable.setTitle("");
            mModels.add(0, recommendLable);

            //添加空白占据位置
            ArticleLabel emptyLable = new ArticleLabel();
            emptyLable.setCode(BaseApplication.getContext().getString(R.string.empty_string));
            emptyLable.setTitle("");
            // Recommend went in at index 0 first, so inserting the blank at 0 pushes it to 1; with
            // stored labels A and B the list becomes blank, recommend, A, B, blank. The same blank
            // object fills both ends.
            mModels.add(0, emptyLable);
            mModels.add(emptyLable);

            mTextViews = new ArrayList<TextView>();
            for (int i = 0; i < mModels.size(); i++) {
                View layout = mLayoutInflater.inflate(R.layout.category_tab, null);
                TextView textView = (TextView)layout.findViewById(R.id.category_text);
                // The view id is the list index, which onClick reads back to find the label.
                textView.setId(i);
                textView.setText(mModels.get(i).getCode());
                textView.setOnClickListener(this);
                // Index 1, the recommend tab, starts as the active one.
                if (i == 1) {
                    textView.setTextAppearance(mContext, R.style.home_category_tab_activited);
                }
                mTextViews.add(textView);
                addView(layout);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            int index = v.getId();
            // The ends are padding; in a five-entry list, taps on ids 0 and 4 return at once and
            // the current highlight stays.
            if (index == 0 || index == mModels.size() - 1) {
                return;
            }

            for (TextView textView : mTextViews) {
                textView.setTextAppearance(mContext, R.style.home_category_tab);
            }

            ((TextView)v).setTextAppearance(mContext, R.style.home_category_tab_activited);
            if (index > 0 && index < mModels.size() - 1 && mClickListener != null) {
                // For the five-entry example, tapping id 2 reports index 2 with label A.
                mClickListener.onClickArticleLabel(index, mModels.get(index));
            }
        }
    }
}
