package com.solvidor.xiangmo.util;

import java.util.List;
import java.util.Locale;

/**
 * Number texts: distances in metres, coordinates, durations in minutes, prices (a value text and
 * its unit text, in 元 or, from 10000 on, 万元), ratings and counts.
 */
public class DistanceFormatter {
    private static final double TEN_THOUSAND = 10000;

    /**
     * A coordinate with six decimals, always with a dot.
     */
    public static String format(double coordinate) {
        return String.format(Locale.US, "%.6f", coordinate);
    }

    /**
     * A distance in metres: "850m" below one kilometre, else "1.2km".
     */
    public static String format(float metres) {
        if (metres < 1000) {
            return String.format(Locale.US, "%dm", (int) metres);
        }
        return String.format(Locale.US, "%.1fkm", metres / 1000f);
    }

    /**
     * "45分钟", "2小时", "2小时5分钟".
     */
    public static String formatDuration(int minutes) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        if (hours == 0) {
            return rest + "分钟";
        }
        return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分钟";
    }

    /**
     * The number part of a price: "89", "89.5", or "1.25" for 12500 (shown with the unit 万元).
     */
    public static String formatValue(double price) {
        double value = price >= TEN_THOUSAND ? price / TEN_THOUSAND : price;
        String text = String.format(Locale.US, "%.2f", value);
        // drop trailing zeros and a trailing dot
        return text.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    /**
     * The unit that goes with formatValue.
     */
    public static String formatUnit(double price) {
        return price >= TEN_THOUSAND ? "万元" : "元";
    }

    public static String formatPrice(double price) {
        return formatValue(price);
    }

    public static String formatPriceUnit(double price) {
        return formatUnit(price);
    }

    public static String formatAmountText(double price) {
        return formatValue(price);
    }

    public static String formatAmountLabel(double price) {
        return formatValue(price);
    }

    public static String formatAmount(double price) {
        return formatUnit(price);
    }

    public static String formatRating(double rating) {
        return String.format(Locale.US, "%.1f分", rating);
    }

    public static String formatBuyCount(int count) {
        return NumberFormatter.formatCount(count) + "人已购买";
    }

    public static String join(List<String> parts, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(parts.get(i));
        }
        return builder.toString();
    }
}
