/*
 * Gives list-backed and map-backed parameters one add and clear interface.
 */
package com.solvidor.xiangmo.params;

public abstract class RequestParams {
    public abstract Object getData();

    public abstract void clear();

    public abstract void add(String key, String value);
}
