/*
 * Turns counts into short labels using the Chinese units 万 and 亿; the three named variants all
 * delegate to formatCount.
 */
package com.solvidor.xiangmo.util;

public class NumberFormatter {
    
    public static String formatCountShort(int count) {
        return formatCount(count);
    }
    
    public static String formatCountCompact(int count) {
        return formatCount(count);
    }
    
    public static String formatCountLabel(int count) {
        return formatCount(count);
    }
    
    public static String formatCount(int count) {
        // Thresholds are strict, so 10000 prints as is while 12345 becomes 1.2万.
        if (count > 100000000) {
            return String.format("%.1f亿", count / 100000000f);
        } else if (count > 10000) {
            return String.format("%.1f万", count / 10000f);
        }
        return String.valueOf(count);
    }
    
    public static String formatBadgeCount(int count) {
        // Counts above 99, such as 100, show as 99+.
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
