/*
 * Declares a single constant, ITEM, of an enum implementing c.
 */
package com.solvidor.xiangmo.adapter.feed;

import jp.satorufujiwara.binder.c;

public enum CommentType  implements c {
    ITEM
}
