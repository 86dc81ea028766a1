// Stand-in for AMap search SDK's BusRouteResult: the bus paths between two points (see RouteResult).
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class BusRouteResult extends RouteResult {
    public static final Parcelable.Creator<BusRouteResult> CREATOR = new Parcelable.Creator<BusRouteResult>() {
        @Override
        public BusRouteResult createFromParcel(Parcel in) {
            return new BusRouteResult(in);
        }

        @Override
        public BusRouteResult[] newArray(int size) {
            return new BusRouteResult[size];
        }
    };

    private final List<BusPath> paths = new ArrayList<>();

    public BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<BusPath> paths) {
        super(startPos, targetPos);
        this.paths.addAll(paths);
    }

    private BusRouteResult(Parcel in) {
        super(in);
        // Only the path count comes back from a parcel, as that many blank BusPath objects; the
        // SDK's BusRouteResult parcels the paths' contents too.
        for (int i = in.readInt(); i > 0; i--) {
            paths.add(new BusPath());
        }
    }

    public List<BusPath> getPaths() {
        return paths;
    }

    @Override
    protected int pathCount() {
        return paths.size();
    }
}
