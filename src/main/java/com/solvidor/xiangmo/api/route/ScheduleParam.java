/*
 * Collects a trip-planning request, checks that the required fields are filled and writes them as
 * request parameters. Callers set the fields and optionally call setLocation, then call validate.
 * If validate fails, getErrorResId gives the string resource describing the first missing field.
 * putParams copies twelve values into a ListRequestParams under fixed keys.
 */
package com.solvidor.xiangmo.api.route;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.params.ListRequestParams;

import java.io.Serializable;

public class ScheduleParam implements Serializable {
    private String startCity = "";
    private String startTime = "";
    private String endCity = "";
    private String endTime = "";
    /**
     * -1 marks style, tag and traffic as unset; validate treats -1 as missing.
     */
    private int style = -1;
    private int tag = -1;
    private int traffic = -1;
    private String personNum = "";
    private String roomNum = "";
    private String latitude = "";
    private String longitude = "";
    private String lctCity = "";

    /**
     * 0 until validate fails. It is not reset when validate succeeds, so it can hold a failure
     * from an earlier call.
     */
    private int errorResId = 0;

    public ScheduleParam() {

    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void setTraffic(int traffic) {
        this.traffic = traffic;
    }

    public int getTraffic() {
        return traffic;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setPersonNum(String personNum) {
        this.personNum = personNum;
    }

    public String getPersonNum() {
        return personNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getRoomNum() {
        return roomNum;
    }

    /**
     * Latitude and longitude are replaced only when the helper reports a position; otherwise they
     * keep their earlier values, empty by default. The city id is taken whenever a city is known,
     * even without a position.
     */
    public void setLocation(LocationHelper locH) {
        if (locH.isLocated()) {
            latitude = String.valueOf(locH.getLatitude());
            longitude = String.valueOf(locH.getLongitude());
        }
        CityBean city = locH.getCity();
        if (city != null) {
            lctCity = city.getCityid();
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins. For example, with endCity and
     * startCity both empty, errorResId becomes route_error_dst. A missing style or a missing tag
     * both give route_error_travel.
     */
    public boolean validate() {
        boolean success = false;

        if (endCity.isEmpty()) {
            errorResId = R.string.route_error_dst;
        } else if (startCity.isEmpty()) {
            errorResId = R.string.route_error_src;
        } else if (startTime.isEmpty() || endTime.isEmpty()) {
            errorResId = R.string.route_error_time;
        } else if (style == -1 || tag == -1) {
            errorResId = R.string.route_error_travel;
        } else if (traffic == -1) {
            errorResId = R.string.route_error_traffic;
        } else {
            success = true;
        }

        return success;
    }

    public int getErrorResId() {
        return errorResId;
    }

    /**
     * Unset ints go out as "-1" and unset strings as empty values, so every key is always present.
     */
    public void putParams(ListRequestParams params) {
        params.add("startcity", startCity);
        params.add("endcity", endCity);
        params.add("style", String.valueOf(style));
        params.add("tag", String.valueOf(tag));
        params.add("traffic", String.valueOf(traffic));
        params.add("starttime", startTime);
        params.add("endtime", endTime);
        params.add("person", personNum);
        params.add("room", roomNum);
        params.add("latitude", latitude);
        params.add("longitude", longitude);
        params.add("lctcity", lctCity);
    }

    /**
     * The field order and short labels follow this format string; ints use %d and every other
     * field uses %s.
     */
    @Override
    public String toString() {
        return String.format("ScheduleParam(sc:%s, ec:%s, ts:%d, tg:%d, tt:%d, st:%s, et:%s, pn:%s, rn:%s, lat:%s, lng:%s, lc:%s",
                startCity,
                endCity,
                style, tag, traffic,
                startTime,
                endTime,
                personNum,
                roomNum,
                latitude,
                longitude,
                lctCity);
    }
}
