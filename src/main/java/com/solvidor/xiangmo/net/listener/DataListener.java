package com.solvidor.xiangmo.net.listener;

/**
 * Gets a presenter's loaded result, or its error with the request id, status code and message.
 */
public interface DataListener<T> {
    void onDataLoaded(T data);

    void onError(int requestId, int statusCode, String message);
}
