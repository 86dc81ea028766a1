/*
 * Requests one page of products for a route listing and turns each entry of the response's
 * "data.product" array into a Card, which callers read through getProducts once notifyDataChanged
 * fires. Paging is cursor-based. The "lastid" from each response is kept and sent with the next
 * page request, and it is cleared whenever a first page is asked for.
 */
package com.solvidor.xiangmo.api.route;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.Card;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */

public class ProductList extends ViewLockRequest {
    /**
     * Cursor sent with the next request: empty for a first page, otherwise the "lastid" of the
     * previous response.
     */
    private String lastId;
    private List<Card> products;

    public ProductList() {
        lastId = "";
        loginOptional = true;
    }

    public void loadProducts(String uri, String keyWord, int page) {
        // Any page below 2 (0 or 1) restarts the cursor. For example, page 1 sends "", and page 2
        // then sends the lastid returned for page 1.
        if (page < 2) {
            lastId = "";
        }
        sendPostRequest(ApiUrls.RouteUrls.productListUrl,
                RequestParams.ListParams.routePageParams(uri, keyWord, page, lastId));
    }

    @Override
    protected void parseResponse(JSONObject rsp) throws JSONException {
        // A fresh list is built for each response, so getProducts holds only the latest page. If a
        // getter throws midway, the list keeps the items parsed so far and no notification is
        // sent.
        products = new ArrayList<Card>();

        JSONObject data = rsp.getJSONObject("data");
        if (data != null) {

            final JSONArray product = data.optJSONArray("product");
            if(product != null) {
                final int len = product.length();
                for(int i = 0; i < len; ++i) {
                    JSONObject item = product.getJSONObject(i);

                    // Card fields carry product data: title holds the product id, content the
                    // name, link the image, images the labels, width the price, height the buy
                    // count and tag the url.
                    Card card = new Card();
                    card.setTitle(item.getString("productid"));
                    card.setContent(item.getString("name"));
                    card.setLink(item.getString("image"));

                    List<String> images = new ArrayList<String>();
                    final JSONArray label = item.optJSONArray("label");
                    if(label != null) {
                        int lsize = label.length();
                        for (int l = 0; l < lsize; ++l) {
                            images.add(label.getString(l));
                        }
                    }
                    card.setImages(images);
                    card.setWidth(item.getInt("price"));
                    card.setHeight(item.getInt("buycnt"));
                    card.setTag(item.getString("url"));
                    products.add(card);
                }
            }

            lastId = data.getString("lastid");
        }
        notifyDataChanged(this);
    }

    public List<Card> getProducts() {
        return products;
    }

}
