/*
 * Converts travel modes between int codes and Chinese labels, and serves the current label, icon
 * and option lists from one shared static flag. setSelfDriveMode switches every getCurrent method
 * at once. With the flag on, only the self-drive choice is offered. With it off, flight, train and
 * self-drive are offered, and train is the current label and icon. The flag is process-wide and
 * unsynchronised, so every caller sees the last value set.
 */
package com.solvidor.xiangmo.config;

import com.solvidor.xiangmo.R;

public class TrafficType {
    /**
     * modeFromLabel returns modeNone (0) for an unrecognised label, and labelFromMode turns
     * modeNone into an empty string.
     */
    public static final int modeNone = 0;
    public static final int modeFlight = 1;
    public static final int modeTrain = 2;
    public static final int modeCar = 3;
    public static final int modeBus = 4;
    public static final int modeWalk = 5;
    public static final int modeRent = 6;
    
    public static final String labelFlight = "飞机";
    public static final String labelTrain = "火车";
    public static final String labelSelfDrive = "自驾";
    public static final String labelBus = "公交";
    public static final String labelWalk = "步行";
    public static final String labelTaxi = "出租";
    
    public static boolean selfDriveMode = false;
    
    /**
     * Each options array is parallel to its icons array: the label at index i goes with the icon
     * at index i.
     */
    public static String[] optionsSelfDrive = {TrafficType.labelSelfDrive};
    public static int[] iconsSelfDrive = {R.drawable.icon_route_trafic_car_red};
    
    public static String[] optionsDefault = {TrafficType.labelFlight,TrafficType.labelTrain,TrafficType.labelSelfDrive};
    public static int[] iconsDefault = {R.drawable.icon_route_trafic_flight_red,R.drawable.icon_route_trafic_train_red,R.drawable.icon_route_trafic_car_red};
    
    /**
     * labelSelfDrive yields modeCar and labelTaxi yields modeRent. A null label throws, since
     * equals is invoked on it.
     */
    public static int modeFromLabel(String label) {
        if (label.equals(TrafficType.labelFlight)) {
            return TrafficType.modeFlight;
        }
        if (label.equals(TrafficType.labelTrain)) {
            return TrafficType.modeTrain;
        }
        if (label.equals(TrafficType.labelSelfDrive)) {
            return TrafficType.modeCar;
        }
        if (label.equals(TrafficType.labelBus)) {
            return TrafficType.modeBus;
        }
        if (label.equals(TrafficType.labelWalk)) {
            return TrafficType.modeWalk;
        }
        if (label.equals(TrafficType.labelTaxi)) {
            return TrafficType.modeRent;
        }
        return TrafficType.modeNone;
    }

    /**
     * Reverses modeFromLabel for modes 1 to 6. Any other value, including modeNone, returns the
     * empty string, so labelFromMode(modeFromLabel(x)) gives back x only for the six known labels.
     */
    public static String labelFromMode(int mode) {
        String label = "";
        switch (mode) {
            case TrafficType.modeFlight:
                label = TrafficType.labelFlight;
                break;
            case TrafficType.modeTrain:
                label = TrafficType.labelTrain;
                break;
            case TrafficType.modeCar:
                label = TrafficType.labelSelfDrive;
                break;
            case TrafficType.modeBus:
                label = TrafficType.labelBus;
                break;
            case TrafficType.modeWalk:
                label = TrafficType.labelWalk;
                break;
            case TrafficType.modeRent:
                label = TrafficType.labelTaxi;
                break;
            default:
                break;
        }
        return label;
    }
    
    public static void setSelfDriveMode(boolean driveMode) {
        selfDriveMode = driveMode;
    }
    
    public static String getCurrentLabel() {
        return selfDriveMode ? labelSelfDrive : labelTrain;
    }
    
    public static int getCurrentIcon() {
        return selfDriveMode ? R.drawable.icon_route_trafic_car_red : R.drawable.icon_route_trafic_train_red;
    }
    
    public static String[] getCurrentOptions() {
        return selfDriveMode ? optionsSelfDrive : optionsDefault;
    }

    public static int[] getCurrentIcons() {
        return selfDriveMode ? iconsSelfDrive : iconsDefault;
    }
}
