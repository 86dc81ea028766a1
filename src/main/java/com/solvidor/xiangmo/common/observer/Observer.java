package com.solvidor.xiangmo.common.observer;

/**
 * Watches a Subject: its new data, and status reports (an error code with its message).
 */
public interface Observer<T> {
    void onDataChanged(T subject);

    void onStatusChanged(int what, int arg1, String obj);
}
