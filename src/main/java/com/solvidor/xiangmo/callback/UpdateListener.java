package com.solvidor.xiangmo.callback;

/**
 * Outcomes of the start-up version check (VersionUtil): a newer app, and the city list download
 * that follows a city-version mismatch. VersionChecker reports under the names of the second
 * group, which lead to the first.
 */
public interface UpdateListener {
    void onNewVersionFound();

    void onDownloadStarted();

    void onUpdateDeclined();

    void onDownloadFinished();

    void onDownloadFailed();

    void onCityUpdateFinish();

    default void onUpdateAvailable() {
        onNewVersionFound();
    }

    default void onNoUpdate() {
    }

    default void onVersionMismatch() {
        onDownloadStarted();
    }

    default void onVersionLoaded() {
        onDownloadFinished();
    }

    default void onVersionMatch() {
        onCityUpdateFinish();
    }

    default void onError() {
        onDownloadFailed();
    }
}
