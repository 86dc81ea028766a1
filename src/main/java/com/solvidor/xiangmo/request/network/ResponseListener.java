/*
 * Receives a request's parsed result, or its id, error code and message.
 */
package com.solvidor.xiangmo.request.network;

public interface ResponseListener<T> {
	void onDataChanged(T data);

	void onErrorHappened(int requestId, int errorCode, String detail);
}
