/*
 * Maps three tour types between int codes, Chinese labels and icon resources. optionsTour and
 * iconsTour are parallel arrays in code order 0, 1, 2.
 */
package com.solvidor.xiangmo.config;

import com.solvidor.xiangmo.R;

/***
 * 旅游类型
 */
public class TourType {

    public static final int tourTypeSight = 0;
    public static final int tourTypeHoliday = 1;
    public static final int tourTypeTheme = 2;
    
    public static final String labelSightseeing = "观光旅游";
    public static final String labelHoliday = "度假休闲";
    public static final String labelTheme = "主题旅游";
    
    public static String[] optionsTour = {TourType.labelSightseeing, TourType.labelHoliday, TourType.labelTheme};
    public static int[] iconsTour = {R.drawable.icon_route_trafic_flight_red, R.drawable.icon_route_trafic_train_red, R.drawable.icon_route_trafic_car_red};

    /**
     * An unknown label falls through to tourTypeSight. A null label throws NullPointerException,
     * because equals is called on it.
     */
    public static int tourTypeFromLabel(String label) {
        int ret = tourTypeSight;
        if (label.equals(labelSightseeing)) {
            ret = tourTypeSight;
        } else if (label.equals(labelHoliday)) {
            ret = tourTypeHoliday;
        } else if (label.equals(labelTheme)) {
            ret = tourTypeTheme;
        }
        return ret;
    }


}
