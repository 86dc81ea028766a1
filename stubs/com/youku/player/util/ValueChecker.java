/*
 * Stand-in for the Youku player SDK's value check (com.youku.player.util.ValueChecker), which
 * can't be had: a value is valid when it is neither null nor empty.
 */
package com.youku.player.util;

public class ValueChecker {
    public static boolean isValid(String value) {
        return value != null && value.length() > 0;
    }
}
