package com.solvidor.xiangmo.network.core;

/**
 * Gets a model's loaded result (the model itself), or its error with the model's hash code, the
 * status code and the message.
 */
public interface DataListener<T> {
    void onData(T result);

    void onError(int moduleId, int statusCode, String desc);
}
