// Stand-in for AMap search SDK's WalkRouteResult: the walk paths between two points (see RouteResult).
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteResult extends RouteResult {
    public static final Parcelable.Creator<WalkRouteResult> CREATOR = new Parcelable.Creator<WalkRouteResult>() {
        @Override
        public WalkRouteResult createFromParcel(Parcel in) {
            return new WalkRouteResult(in);
        }

        @Override
        public WalkRouteResult[] newArray(int size) {
            return new WalkRouteResult[size];
        }
    };

    private final List<WalkPath> paths = new ArrayList<>();

    public WalkRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<WalkPath> paths) {
        super(startPos, targetPos);
        this.paths.addAll(paths);
    }

    private WalkRouteResult(Parcel in) {
        super(in);
        for (int i = in.readInt(); i > 0; i--) {
            paths.add(new WalkPath());
        }
    }

    public List<WalkPath> getPaths() {
        return paths;
    }

    @Override
    protected int pathCount() {
        return paths.size();
    }
}
