package com.solvidor.xiangmo.listener;

import java.lang.reflect.Type;

/**
 * Hears of the DataManager's data of the types it matches.
 */
public interface DataListener {
    void onDataChange(Object model, Type type);

    boolean matchType(Type type);

    boolean matchRequestToken(int token);
}
