package com.solvidor.xiangmo.widget;

import android.view.View;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.Article;

public class ArticleStatusWrapper {


    /**
     * getType must not be null, since a switch on a null String throws NullPointerException.
     * Codes "0", "1", "2" and "4" show a status text in place of the container; any other value,
     * "3" included, hides the text and shows the container.
     */
    public static void show(final View container, final TextView textView, final Article articleModel) {

        switch (articleModel.getType()) {
            case "0":
                textView.setText(R.string.article_status_draft);
                container.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                break;
            case "1":
                textView.setText(R.string.article_status_pedding);
                container.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                break;
            case "2":
                textView.setText(R.string.article_status_reject);
                container.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                break;
            case "4":
                textView.setText(R.string.article_status_drop);
                container.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                break;
            default:
                textView.setText(R.string.empty_string);
                textView.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
        }
    }
}
