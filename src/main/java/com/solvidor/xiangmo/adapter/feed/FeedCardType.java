/*
 * Lists feed card kinds; a() returns each constant's ordinal, so reordering changes those numbers.
 */
package com.solvidor.xiangmo.adapter.feed;

import jp.satorufujiwara.binder.e;

public enum FeedCardType implements e {
    TITLE,
    LANDSCAPE_ITEM,
    LANDSCAPE_TILE,
    LANDSCAPE_DESCRIPTION,
    PAGE;

    @Override
    public int a() {
        return ordinal();
    }
}
