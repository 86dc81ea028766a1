package com.solvidor.xiangmo.amap;

/**
 * Asks ArticleMapActivity again for the places in view after an empty reply.
 */
class RetryPoiRunnable implements Runnable {
    private final ArticleMapActivity activity;

    RetryPoiRunnable(ArticleMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateVisibleBounds();
    }
}
