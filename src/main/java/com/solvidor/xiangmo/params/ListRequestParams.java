/*
 * Collects request parameters as a list of name-value pairs kept in insertion order;
 * NetworkRequest's GET path appends these pairs to the URL as a query string.
 */
package com.solvidor.xiangmo.params;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ListRequestParams extends RequestParams {
    private List<NameValuePair> pairs;

    public ListRequestParams() {
        pairs = new ArrayList<NameValuePair>();
    }

    @Override
    public Object getData() {
        return getPairs();
    }

    public List<NameValuePair> getPairs() {
        return pairs;
    }

    @Override
    public void clear() {
        pairs.clear();
    }

    @Override
    public void add(String key, String value) {
        // Every call appends a new pair, so adding a key twice gives two entries; getData and
        // getPairs return this same live list.
        pairs.add(new BasicNameValuePair(key, value));
    }
}
