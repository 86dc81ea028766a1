/*
 * Mode numbers 0 to 2, held in static ints that are not final.
 */
package com.solvidor.xiangmo.config;

/**
 * 模式常量
 */

public class ModeConstants {

    public static int modeFirst = 0;
    public static int modeSecond = 1;
    public static int modeThird = 2;

}
