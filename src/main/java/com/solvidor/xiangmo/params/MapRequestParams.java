/*
 * Holds request parameters in a hash map keyed by name, the form that NetworkRequest's POST and
 * upload requests take.
 */
package com.solvidor.xiangmo.params;

import java.util.HashMap;
import java.util.Map;

public class MapRequestParams extends RequestParams {
    private Map<String, String> params;

    public MapRequestParams() {
        params = new HashMap<String, String>();
    }

    @Override
    public Object getData() {
        return getParams();
    }

    @Override
    public void clear() {
        params.clear();
    }

    @Override
    public void add(String key, String value) {
        // put replaces any earlier value for the key, so only the last value added survives, and
        // HashMap keeps no insertion order.
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
