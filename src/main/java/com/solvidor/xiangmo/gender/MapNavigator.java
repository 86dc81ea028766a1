/*
 * Starts turn-by-turn routing in an installed map app. It builds that app's URI scheme from a
 * start point, an end point and a destination name. Amap swallows only URI parsing errors, and
 * Baidu swallows any exception. For QQ Map and Google Maps, startActivity exceptions reach the
 * caller.
 */
package com.solvidor.xiangmo.gender;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import java.net.URISyntaxException;

public class MapNavigator {
    public void navigateAmap(Context context, LatLng startPoint, LatLng endPoint, String endName) {
        // Only the destination name is URI-encoded; the coordinates are appended as plain doubles,
        // and the start uses a fixed label.
        String url = "androidamap://route?" +
                "sourceApplication=" + context.getPackageName() +
                "&sname=我的位置&slat=" + startPoint.latitude +
                "&slon=" + startPoint.longitude +
                "&dlat=" + endPoint.latitude +
                "&dlon=" + endPoint.longitude +
                "&dname=" + Uri.encode(endName) +
                "&dev=0&t=2";
        try {
            context.startActivity(Intent.getIntent(url));
        } catch (URISyntaxException e) {
        }
    }

    public void navigateQQMap(Context context, LatLng startPoint, LatLng endPoint, String endName) {
        Intent intent = new Intent();
        String url = "qqmap://map/routeplan?" +
                "type=drive" +
                "&from=我的位置" +
                "&fromcoord=" + startPoint.latitude + "," + startPoint.longitude +
                "&to=" + Uri.encode(endName) +
                "&tocoord=" + endPoint.latitude + "," + endPoint.longitude +
                "&coord_type=2";
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public void navigateBaiduMap(Context context, LatLng startPoint, LatLng endPoint, String endName) {

        try {
            // The end point is converted first and then the start point, both with a GOOGLE source
            // type on one reused converter. Any failure, including no app handling the URI, is
            // silently ignored.
            CoordinateConverter converter = new CoordinateConverter(context);
            converter.from(CoordinateConverter.CoordType.GOOGLE);
            converter.coord(endPoint);
            LatLng desLatLng = converter.convert();
            converter.coord(startPoint);
            LatLng currentLatLng = converter.convert();
            Intent intent = new Intent();
            String uriStr = "baidumap://map/direction?" +
                    "origin=name:我的位置|latlng:" + currentLatLng.latitude+","+currentLatLng.longitude +
                    "&destination=name:"+Uri.encode(endName)+"|latlng:" + desLatLng.latitude + "," + desLatLng.longitude +
                    "&mode=" +
                    "&sy=3" +
                    "&index=0" +
                    "&target=1" +
                    "&coord_type=gcj02";
            intent.setData(Uri.parse(uriStr));
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void navigateGoogleMap(Context context, LatLng startPoint, LatLng endPoint, String endName) {
        // Only the end point is used; the start point and name are ignored, and setPackage limits
        // the intent to the Google Maps app.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + endPoint.latitude + "," + endPoint.longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        context.startActivity(mapIntent);
    }
}
