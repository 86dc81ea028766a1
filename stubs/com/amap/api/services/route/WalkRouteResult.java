// Stand-in for AMap search SDK's WalkRouteResult: the walk paths between two points (see RouteResult),
// parcelled with their steps.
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
            List<WalkStep> steps = new ArrayList<>();
            for (int j = in.readInt(); j > 0; j--) {
                // Each step carries only instruction, road, action, distance and line through the
                // parcel, in the order the writer below uses; the SDK's WalkStep also holds an
                // orientation, a duration and an assistant action, which this stub neither keeps
                // nor parcels.
                String instruction = in.readString(), road = in.readString(), action = in.readString();
                float distance = in.readFloat();
                List<LatLonPoint> line = new ArrayList<>();
                for (int k = in.readInt(); k > 0; k--) {
                    line.add(new LatLonPoint(in.readDouble(), in.readDouble()));
                }
                steps.add(new WalkStep(instruction, road, action, distance, line));
            }
            paths.add(new WalkPath(steps));
        }
    }

    /** The two points and the path count (RouteResult), then each path's steps with their lines. */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        for (WalkPath path : paths) {
            out.writeInt(path.getSteps().size());
            for (WalkStep step : path.getSteps()) {
                out.writeString(step.getInstruction());
                out.writeString(step.getRoad());
                out.writeString(step.getAction());
                out.writeFloat(step.getDistance());
                out.writeInt(step.getPolyline().size());
                for (LatLonPoint point : step.getPolyline()) {
                    out.writeDouble(point.getLatitude());
                    out.writeDouble(point.getLongitude());
                }
            }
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
