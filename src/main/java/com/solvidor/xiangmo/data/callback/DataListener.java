package com.solvidor.xiangmo.data.callback;

/**
 * Gets a presenter's loaded result, or the failure with its request id, status code and message.
 */
public interface DataListener<T> {
    void onDataLoaded(T result);

    void onFailure(int requestId, int statusCode, String error);
}
