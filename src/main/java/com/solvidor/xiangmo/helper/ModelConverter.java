package com.solvidor.xiangmo.helper;

import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.model.CollectionItem;
import com.solvidor.xiangmo.model.PoiBean;

/**
 * Turns a collection entry into the article or the place that the navigators open.
 */
public class ModelConverter {

    public static Article toArticle(CollectionItem item) {
        return item.getArticle();
    }

    public static PoiBean toPoi(CollectionItem item) {
        return PoiBean.fromArticle(item.getArticle());
    }
}
