// Stand-in for AMap search SDK's RouteResult: a route search's start and end, handed between screens
// as a Parcelable. Nothing in the stand-in searches routes; this plain version parcels the two points
// and how many paths the result holds.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

public abstract class RouteResult implements Parcelable {
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;

    protected RouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        this.startPos = startPos;
        this.targetPos = targetPos;
    }

    protected RouteResult(Parcel in) {
        this(new LatLonPoint(in.readDouble(), in.readDouble()), new LatLonPoint(in.readDouble(), in.readDouble()));
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    /** How many paths the result holds. */
    protected abstract int pathCount();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(startPos.getLatitude());
        out.writeDouble(startPos.getLongitude());
        out.writeDouble(targetPos.getLatitude());
        out.writeDouble(targetPos.getLongitude());
        out.writeInt(pathCount());
    }
}
