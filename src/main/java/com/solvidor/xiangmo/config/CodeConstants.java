/*
 * Three load states: idle 0, loading 1, done 2.
 */
package com.solvidor.xiangmo.config;

public class CodeConstants {

    public static final int stateIdle = 0;
    public static final int stateLoading = 1;
    public static final int stateDone = 2;
}
