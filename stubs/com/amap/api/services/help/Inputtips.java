// Stand-in for AMap search SDK's Inputtips: tips for typed text are the shipped places
// (core/places.txt) that match it, those of the given city first.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        if (keyword == null || keyword.trim().isEmpty()) {
            throw new AMapException("invalid parameter");
        }
        final List<Tip> tips = new ArrayList<>();
        for (Places.Place p : Places.match(keyword, city)) {
            tips.add(new Tip(p.name, p.province + p.city + p.district, p.point));
        }
        Places.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, 0);
            }
        });
    }
}
