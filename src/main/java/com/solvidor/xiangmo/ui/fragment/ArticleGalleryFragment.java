/*
 * Reuses ImagePagerFragment's behaviour and only supplies the article gallery layout.
 */
package com.solvidor.xiangmo.ui.fragment;

import com.solvidor.xiangmo.R;

public class ArticleGalleryFragment extends ImagePagerFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_articlegallery;
    }


}
