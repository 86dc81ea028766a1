/*
 * Checks that RouteParser.parseRoutes turns a JSON "routes" array of traffic legs, stops and a
 * weather entry into display rows. The test builds seven entries over two calendar days and parses
 * them. It then compares the row classes and day labels in order and spot-checks the date and
 * headline texts. The helpers stop, traffic and fields build the entries, with fields giving every
 * stop kind one shared full set of keys.
 */
package com.solvidor.xiangmo;

import com.solvidor.xiangmo.model.item.DateHeaderRow;
import com.solvidor.xiangmo.model.item.HotelRow;
import com.solvidor.xiangmo.model.item.LodgingItem;
import com.solvidor.xiangmo.model.item.NoteItem;
import com.solvidor.xiangmo.model.item.RestaurantRow;
import com.solvidor.xiangmo.model.item.RoutePlanEndItem;
import com.solvidor.xiangmo.model.item.RoutePlanItem;
import com.solvidor.xiangmo.model.item.SceneryRow;
import com.solvidor.xiangmo.model.item.TripItem;
import com.solvidor.xiangmo.parser.RouteParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** RouteParser: the row kind each stop becomes, day headers and days, and the times rows show. */
@RunWith(RobolectricTestRunner.class)
public class RouteParserTest {

    @Test
    public void stopsBecomeRowsUnderTheirDaysWithTheirTimes() throws Exception {
        // The hotel starts on 12-02 and ends on 12-03, yet the expected rows keep it under Day-1;
        // Day-2 opens only before the scenery that starts at 12-03 09:00.
        JSONArray routes = new JSONArray()
                .put(traffic("train", "20261202070000", "20261202113800"))
                .put(stop("scenery", "20261202123800", "20261202143800"))
                .put(stop("restaurant", "20261202150800", "20261202160800"))
                .put(new JSONObject().put("weather", new JSONObject()))
                .put(stop("hotel", "20261202200000", "20261203080000"))
                .put(stop("scenery", "20261203090000", "20261203110000"))
                .put(traffic("flight", "20261203180000", "20261203201500"));
        List<TripItem> rows = RouteParser.parseRoutes(new JSONObject().put("routes", routes));

        List<Class<?>> kinds = new ArrayList<>();
        List<String> days = new ArrayList<>();
        for (TripItem row : rows) {
            kinds.add(row.getClass());
            days.add(row.getDayLabel());
        }
        // Nine rows come from seven entries: a date header per day, a RoutePlanEndItem for the
        // train, one row each for the scenery, restaurant and hotel stops, a RoutePlanItem for the
        // flight and a closing NoteItem. The weather entry adds no row.
        assertEquals(Arrays.<Class<?>>asList(DateHeaderRow.class, RoutePlanEndItem.class, SceneryRow.class,
                RestaurantRow.class, HotelRow.class, DateHeaderRow.class, SceneryRow.class, RoutePlanItem.class,
                NoteItem.class), kinds);
        assertEquals(Arrays.asList("Day-1", "Day-1", "Day-1", "Day-1", "Day-1", "Day-2", "Day-2", "Day-2", "Day-2"), days);
        // Row 5 is the Day-2 header, and its date 20261203 is shown as two-digit year, month and
        // day.
        assertEquals("26-12-03", rows.get(5).getFormattedDate());
        // The train's headline is its start time: 20261202070000 is cut to month-day and
        // hour-minute, "12-02 07:00".
        assertEquals("12-02 07:00", ((LodgingItem) rows.get(1)).getHeadline());
        // A scenery also shows its start, 20261202123800 as "12-02 12:38", not its 14:38 end.
        assertEquals("12-02 12:38", ((LodgingItem) rows.get(2)).getHeadline());
        // A flight that is not a return leg shows its arrival; the closing note carries it too.
        assertEquals("12-03 20:15", ((LodgingItem) rows.get(7)).getHeadline());
        // The note keeps the flight's raw 14-digit end time string rather than a formatted one.
        assertEquals("20261203201500", ((NoteItem) rows.get(8)).getDateText());
    }

    /**
     * Wraps the fields under the stop kind as its only key, e.g. {"scenery": {...}}.
     */
    private static JSONObject stop(String kind, String start, String end) throws Exception {
        return new JSONObject().put(kind, fields(start, end));
    }

    /**
     * Traffic legs sit one level deeper, e.g. {"traffic": {"train": {...}}}.
     */
    private static JSONObject traffic(String kind, String start, String end) throws Exception {
        return new JSONObject().put("traffic", new JSONObject().put(kind, fields(start, end)));
    }

    /** Every key any stop kind reads, so one object serves each kind. */
    private static JSONObject fields(String start, String end) throws Exception {
        JSONObject city = new JSONObject().put("id", "1").put("city", "北京");
        JSONObject o = new JSONObject().put("starttime", start).put("endtime", end)
                .put("city", city).put("startcity", city).put("endcity", city).put("landmark", false);
        // Each text key gets its own name plus the start time, e.g. "name20261202123800", so
        // values differ between stops. All numeric keys below are 1, and the three city keys share
        // one city object.
        for (String key : new String[]{"uniqueid", "id", "name", "image", "url", "number", "company", "startairport",
                "startterminal", "endairport", "endterminal", "startstation", "endstation"}) {
            o.put(key, key + start);
        }
        for (String key : new String[]{"interval", "latitude", "longitude", "level", "price", "grade", "wantcnt",
                "wentcnt", "modify", "distance", "startlatitude", "startlongitude", "endlatitude", "endlongitude"}) {
            o.put(key, 1);
        }
        return o;
    }
}
