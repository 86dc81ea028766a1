package com.solvidor.xiangmo.util;

/**
 * Short forms of administrative names: "广东省" becomes "广东", "北京市" becomes "北京".
 */
public class AddressFormatter {

    public static String format(String name) {
        if (name == null) {
            return "";
        }
        String text = name.trim();
        if (text.length() > 2 && (text.endsWith("省") || text.endsWith("市"))) {
            return text.substring(0, text.length() - 1);
        }
        return text;
    }
}
