package com.solvidor.xiangmo.callback;

/**
 * Receives the results of session.VersionChecker: the app version check (update available or
 * not) and the city list version check (match, mismatch, list reloaded, reload failed).
 */
public interface UpdateListener {
	void onUpdateAvailable();

	void onNoUpdate();

	void onVersionMatch();

	void onVersionMismatch();

	void onVersionLoaded();

	void onError();
}
