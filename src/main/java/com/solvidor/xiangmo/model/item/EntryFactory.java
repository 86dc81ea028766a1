/*
 * Builds InfoEntry name-value pairs for display; each method creates a new instance with a fixed
 * Chinese label and the given argument as its value.
 */
package com.solvidor.xiangmo.model.item;

import com.solvidor.xiangmo.util.TimeFormatUtil;

public class EntryFactory {

    /**
     * Each fixed-label factory stores its argument unchanged as the value; only the label differs
     * between them.
     */
    public static InfoEntry createTrainNumberEntry(String equipment) {
        InfoEntry chars = new InfoEntry();
        chars.setName("车次");
        chars.setValue(equipment);
        return chars;
    }

    public static InfoEntry createDestinationEntry(String seatClass) {
        InfoEntry chars = new InfoEntry();
        chars.setName("目的地");
        chars.setValue(seatClass);
        return chars;

    }


    /**
     * Unlike the other factories, this one runs the date text through TimeFormatUtil.formatTime
     * before storing it, so the value is the formatted form.
     */
    public static InfoEntry createFormattedDateEntry(String departureDate) {
        InfoEntry entry = new InfoEntry();
        entry.setName("出发时间");
        entry.setValue(TimeFormatUtil.formatTime(departureDate));
        return entry;
    }

    public static InfoEntry createTransportEntry(String souce) {
        InfoEntry chars = new InfoEntry();
        chars.setName("交通工具");
        chars.setValue(souce);
        return chars;
    }

    public static InfoEntry createTravelCostEntry(String jacketQuality) {
        InfoEntry chars = new InfoEntry();
        chars.setName("出行费用");
        chars.setValue(jacketQuality);
        return chars;
    }

    public static InfoEntry createRecommendLevelEntry(String duration) {
        InfoEntry chars = new InfoEntry();
        chars.setName("推荐等级");
        chars.setValue(duration);
        return chars;
    }

    public static InfoEntry createPlayTimeEntry(String duration) {
        InfoEntry chars = new InfoEntry();
        chars.setName("游玩时间");
        chars.setValue(duration);
        return chars;
    }

    /**
     * The airline, flight number and boarding-place entries follow the same pattern and differ
     * only in their label text.
     */
    public static InfoEntry createAirlineEntry(String duration) {
        InfoEntry chars = new InfoEntry();
        chars.setName("航空公司");
        chars.setValue(duration);
        return chars;
    }

    public static InfoEntry createFlightNumberEntry(String duration) {
        InfoEntry chars = new InfoEntry();
        chars.setName("航班号");
        chars.setValue(duration);
        return chars;
    }

    public static InfoEntry createBoardingPlaceEntry(String duration) {
        InfoEntry chars = new InfoEntry();
        chars.setName("登机地点");
        chars.setValue(duration);
        return chars;

    }


    /**
     * General form for any label; each fixed-label factory above gives the same result as calling
     * this with its label.
     */
    public static InfoEntry createEntry(String name, String value) {
        InfoEntry chars = new InfoEntry();
        chars.setName(name);
        chars.setValue(value);
        return chars;
    }

}
