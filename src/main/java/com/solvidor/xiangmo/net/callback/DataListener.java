package com.solvidor.xiangmo.net.callback;

/**
 * Gets a presenter's result, or its error with the request id, the status code and a message.
 */
public interface DataListener<T> {
    void onSuccess(T data);

    void onError(int requestId, int statusCode, String errorMsg);
}
