// Part of the AMap search stand-in (not in the SDK): the small list of places in places.txt that
// the POI, input-tip, reverse-geocode and district searches answer from, and the posting of replies
// to the main thread as the SDK does.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class Places {
    /** One place: id, name, province, city, citycode, district, address, point. */
    public static final class Place {
        public final String id, name, province, city, cityCode, district, address;
        public final LatLonPoint point;

        Place(String[] f) {
            id = f[0];
            name = f[1];
            province = f[2];
            city = f[3];
            cityCode = f[4];
            district = f[5];
            address = f[6];
            point = new LatLonPoint(Double.parseDouble(f[7]), Double.parseDouble(f[8]));
        }

        public String formatAddress() {
            return province + city + district + address;
        }

        public PoiItem toPoiItem() {
            return new PoiItem(id, point, name, address);
        }
    }

    private static List<Place> all;

    private Places() {
    }

    public static synchronized List<Place> all() {
        if (all == null) {
            all = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    Places.class.getResourceAsStream("places.txt"), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.startsWith("#") && !line.trim().isEmpty()) {
                        all.add(new Place(line.split("\t")));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return all;
    }

    /** Places whose name, address or district holds the keyword; those in the given city first. */
    public static List<Place> match(String keyword, String city) {
        List<Place> inCity = new ArrayList<>();
        List<Place> others = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return inCity;
        }
        String k = keyword.trim();
        for (Place p : all()) {
            if (p.name.contains(k) || p.address.contains(k) || p.district.contains(k) || k.contains(p.name)) {
                boolean sameCity = city != null && !city.isEmpty()
                        && (p.city.startsWith(city) || city.startsWith(p.city) || city.equals(p.cityCode));
                (sameCity ? inCity : others).add(p);
            }
        }
        inCity.addAll(others);
        return inCity;
    }

    /** The place nearest to the point, or null when the list is empty. */
    public static Place nearest(LatLonPoint point) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : all()) {
            double dLat = p.point.getLatitude() - point.getLatitude();
            double dLon = (p.point.getLongitude() - point.getLongitude()) * Math.cos(Math.toRadians(point.getLatitude()));
            double d = dLat * dLat + dLon * dLon;
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /** Runs a reply on the main thread, as the SDK's asynchronous searches do. */
    public static void post(Runnable reply) {
        new Handler(Looper.getMainLooper()).post(reply);
    }
}
