package com.solvidor.xiangmo.data;

import com.amap.api.location.AMapLocation;
import com.solvidor.xiangmo.listener.DataListener;
import com.solvidor.xiangmo.model.PoiModel;
import com.solvidor.xiangmo.session.LocationHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The other version's shared data: the last location fix, and the listeners of typed data.
 */
public class DataManager {
    /** The audio-guide screen's data: its places. */
    public static final Type typeAutoplay = PoiModel.class;

    private static DataManager instance;
    private final List<DataListener> listeners = new ArrayList<>();

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /** The last fix the location client gave, or null before the first. */
    public AMapLocation getLastLocation() {
        return LocationHelper.getInstance().getAMapLocation();
    }

    public void addDataListener(DataListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDataListener(DataListener listener) {
        listeners.remove(listener);
    }
}
