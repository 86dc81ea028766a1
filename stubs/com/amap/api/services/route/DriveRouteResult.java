// Stand-in for AMap search SDK's DriveRouteResult: the drive paths between two points (see RouteResult).
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult extends RouteResult {
    public static final Parcelable.Creator<DriveRouteResult> CREATOR = new Parcelable.Creator<DriveRouteResult>() {
        @Override
        public DriveRouteResult createFromParcel(Parcel in) {
            return new DriveRouteResult(in);
        }

        @Override
        public DriveRouteResult[] newArray(int size) {
            return new DriveRouteResult[size];
        }
    };

    private final List<DrivePath> paths = new ArrayList<>();

    public DriveRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<DrivePath> paths) {
        super(startPos, targetPos);
        this.paths.addAll(paths);
    }

    private DriveRouteResult(Parcel in) {
        super(in);
        // Only the path count comes back from a parcel, as that many blank DrivePath objects; the
        // SDK's DriveRouteResult parcels the paths' contents too.
        for (int i = in.readInt(); i > 0; i--) {
            paths.add(new DrivePath());
        }
    }

    public List<DrivePath> getPaths() {
        return paths;
    }

    @Override
    protected int pathCount() {
        return paths.size();
    }
}
