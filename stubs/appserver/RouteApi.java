/*
 * Part of the stand-in for the app's own server (see AppServer): route schedules built from the
 * seeded sceneries, hotels, restaurants, trains and flights of the requested cities and dates,
 * their adjustment and lists, the swap lists, tourism products, scenery tags and lists, and
 * panoramas.
 */
package appserver;

import static appserver.AppServer.BAD_PARAM;
import static appserver.AppServer.FORBIDDEN;
import static appserver.AppServer.NOT_FOUND;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import appserver.AppServer.ApiError;
import appserver.AppServer.Req;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class RouteApi {

    /** Item kinds by the datatype numbers of route/adjust. */
    private static final String[] KINDS = {"scenery", "hotel", "restaurant", "flight", "train"};

    static void register(AppServer s) {
        Store st = s.store;

        s.on("/api/route/schedule", r -> {
            JSONObject from = Store.found(st.cities.get(r.need("startcity")), "出发城市");
            JSONObject to = Store.found(st.cities.get(r.need("endcity")), "目的城市");
            String first = day(r.need("starttime")), last = day(r.need("endtime"));
            int days = (int) Math.round((parse(last + "000000").getTime() - parse(first + "000000").getTime()) / 86400000.0) + 1;
            if (days < 1 || days > 15) {
                throw new ApiError(BAD_PARAM, "行程天数应为 1 到 15 天");
            }
            JSONObject route = new JSONObject(true);
            JSONObject user = r.userOrNull();
            route.put("routeid", st.newId());
            route.put("userid", user == null ? "" : user.getString("userid"));
            route.put("title", (from == to ? "" : from.getString("city") + "到") + to.getString("city") + days + "日游");
            route.put("startcity", from.getString("cityid"));
            route.put("endcity", to.getString("cityid"));
            route.put("starttime", first);
            route.put("endtime", last);
            route.put("person", Math.max(1, r.num("person", 1)));
            route.put("room", Math.max(1, r.num("room", 1)));
            route.put("created", Store.now());
            route.put("items", plan(st, from, to, first, days, r.num("tag", -1), r.num("style", -1), r.num("traffic", 0)));
            st.routes.put(route.getString("routeid"), route);
            return routeJson(st, route);
        });
        s.on("/api/route/get", r -> routeJson(st, route(st, r, false)));
        s.on("/api/route/del", r -> {
            st.routes.remove(route(st, r, true).getString("routeid"));
            return null;
        });
        s.on("/api/route/adjust", r -> {
            JSONObject route = route(st, r, true);
            int type = r.num("datatype", -1);
            if (type < 0 || type >= KINDS.length) {
                throw new ApiError(BAD_PARAM, "datatype 应为 0 到 4");
            }
            String kind = KINDS[type];
            JSONArray entries = route.getJSONArray("items");
            int op = r.num("operation", -1);
            if (op == 0) {
                JSONObject item = Store.found(st.items.get(kind).get(r.need("newdataid")), "项目");
                // The app sends no time with an added stop: it goes to the route's last day.
                String time = r.str("time").isEmpty() ? route.getString("endtime") : r.str("time").replaceAll("\\D", "");
                JSONObject entry = entry(st, item, time.length() >= 12 ? time.substring(0, 12) : day(time) + "0900");
                entry.put("modify", 1);
                entries.add(entry);
            } else if (op == 1 || op == 2) {
                JSONObject entry = Store.found(entry(route, r.need("uniqueid")), "行程项");
                if (op == 1) {
                    entries.remove(entry);
                } else {
                    JSONObject item = Store.found(st.items.get(kind).get(r.need("newdataid")), "项目");
                    boolean traffic = kind.equals("train") || kind.equals("flight");
                    String start = traffic ? entry.getString("starttime").substring(0, 8) + item.getString("start")
                            : entry.getString("starttime").substring(0, 12);
                    JSONObject replaced = entry(st, item, start);
                    if (kind.equals("hotel")) {
                        replaced.put("endtime", entry.getString("endtime"));
                    }
                    replaced.put("uniqueid", entry.getString("uniqueid"));
                    replaced.put("modify", 1);
                    entries.set(entries.indexOf(entry), replaced);
                }
            } else {
                throw new ApiError(BAD_PARAM, "operation 应为 0、1 或 2");
            }
            return routeJson(st, route);
        });
        s.on("/api/route/my/list", r -> routeList(st, r.user().getString("userid"), r));
        s.on("/api/route/user/list", r -> routeList(st, Store.found(st.users.get(r.need("userid")), "用户").getString("userid"), r));
        for (String kind : new String[]{"scenery", "hotel", "restaurant", "train", "flight"}) {
            s.on("/api/route/sch/" + kind, r -> swapList(st, kind, r));
        }
        s.on("/api/route/product/list", r -> {
            String src = r.str("srccityid"), dst = r.str("dstcityid");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject p : st.products) {
                if ((dst.isEmpty() || dst.equals(p.getString("dstcityid")))
                        && (src.isEmpty() || p.getString("srccityid").isEmpty() || src.equals(p.getString("srccityid")))) {
                    JSONObject item = new JSONObject(true);
                    for (String key : new String[]{"productid", "name", "image", "label", "price", "buycnt", "url"}) {
                        item.put(key, p.get(key));
                    }
                    found.add(item);
                }
            }
            List<JSONObject> page = Store.after(found, "productid", r.str("lastid"));
            JSONObject data = new JSONObject(true);
            data.put("product", page);
            data.put("lastid", page.isEmpty() ? r.str("lastid") : page.get(page.size() - 1).getString("productid"));
            return data;
        });
        s.on("/api/route/scenery/tag", r -> {
            String cityId = Store.found(st.cities.get(r.need("cityid")), "城市").getString("cityid");
            Set<Integer> used = new LinkedHashSet<>();
            for (JSONObject sc : st.items.get("scenery").values()) {
                if (sc.getString("cityid").equals(cityId)) {
                    used.add(sc.getIntValue("tag"));
                }
            }
            JSONArray data = new JSONArray();
            for (JSONObject group : st.list("sceneryTags")) {
                JSONArray childs = new JSONArray();
                for (Object child : group.getJSONArray("childs")) {
                    if (used.contains(((JSONObject) child).getIntValue("id"))) {
                        childs.add(child);
                    }
                }
                if (!childs.isEmpty()) {
                    JSONObject tags = new JSONObject(true);
                    tags.put("id", group.getIntValue("id"));
                    tags.put("name", group.getString("name"));
                    tags.put("childs", childs);
                    data.add(tags);
                }
            }
            return data;
        });
        s.on("/api/route/scenery/list", r -> {
            List<JSONObject> found = near(st, cityItems(st, "scenery", Store.found(st.cities.get(r.need("cityid")), "城市").getString("cityid")), r);
            JSONArray list = new JSONArray();
            for (JSONObject sc : found) {
                JSONObject item = new JSONObject(true);
                item.put("sceneryid", sc.getString("id"));
                item.put("name", sc.getString("name"));
                item.put("image", sc.getString("image"));
                item.put("latitude", sc.getString("latitude"));
                item.put("longitude", sc.getString("longitude"));
                list.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("scenery", list);
            return data;
        });
        s.on("/api/panorama/list", r -> {
            String cityId = Store.found(st.cities.get(r.need("cityid")), "城市").getString("cityid");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject sc : cityItems(st, "scenery", cityId)) {
                if (st.panoramas.containsKey(sc.getString("id"))) {
                    found.add(sc);
                }
            }
            if ("P".equals(r.str("filter"))) {
                found = near(st, found, r);
            }
            JSONArray list = new JSONArray();
            for (JSONObject sc : found) {
                list.add(panorama(st, sc, false));
            }
            JSONObject data = new JSONObject();
            data.put("scenery", list);
            return data;
        });
        s.on("/api/panorama/get", r -> {
            JSONObject scenery = st.items.get("scenery").get(r.need("sceneryid"));
            if (scenery == null || !st.panoramas.containsKey(scenery.getString("id"))) {
                throw new ApiError(NOT_FOUND, "全景不存在");
            }
            JSONArray list = new JSONArray();
            list.add(panorama(st, scenery, true));
            for (JSONObject sc : cityItems(st, "scenery", scenery.getString("cityid"))) {
                if (sc != scenery && st.panoramas.containsKey(sc.getString("id"))) {
                    list.add(panorama(st, sc, true));
                }
            }
            JSONObject data = new JSONObject();
            data.put("scenery", list);
            return data;
        });
    }

    /** yyyyMMdd from a date given as digits (yyyyMMdd..., yyyy-MM-dd...). */
    private static String day(String date) throws ApiError {
        String digits = date.replaceAll("\\D", "");
        if (digits.length() < 8) {
            throw new ApiError(BAD_PARAM, "日期格式不正确: " + date);
        }
        parse(digits.substring(0, 8) + "000000");
        return digits.substring(0, 8);
    }

    private static Date parse(String time) throws ApiError {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            format.setLenient(false);
            return format.parse(time);
        } catch (ParseException e) {
            throw new ApiError(BAD_PARAM, "时间格式不正确: " + time);
        }
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    /** The time (yyyyMMddHHmm...) plus minutes, as yyyyMMddHHmmss. */
    private static String plus(String time, int minutes) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyyMMddHHmm").parse(time.substring(0, 12)));
            c.add(Calendar.MINUTE, minutes);
            return new SimpleDateFormat("yyyyMMddHHmmss").format(c.getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    private static List<JSONObject> cityItems(Store st, String kind, String cityId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : st.items.get(kind).values()) {
            if (cityId.equals(item.getString("cityid"))) {
                found.add(item);
            }
        }
        found.sort((a, b) -> Double.compare(b.getDoubleValue("grade"), a.getDoubleValue("grade")));
        return found;
    }

    /** The items sorted by distance from the request's latitude and longitude, when it gives them. */
    private static List<JSONObject> near(Store st, List<JSONObject> items, Req r) {
        double lat = r.dbl("latitude", Double.NaN), lng = r.dbl("longitude", Double.NaN);
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            items.sort((a, b) -> Double.compare(Store.distance(lat, lng, a.getDoubleValue("latitude"), a.getDoubleValue("longitude")),
                    Store.distance(lat, lng, b.getDoubleValue("latitude"), b.getDoubleValue("longitude"))));
        }
        return items;
    }

    /** A stop of the route: the item, its kind and id, and its times; start is yyyyMMddHHmm. */
    private static JSONObject entry(Store st, JSONObject item, String start) {
        JSONObject entry = new JSONObject(true);
        entry.put("uniqueid", st.newId());
        entry.put("kind", item.getString("kind"));
        entry.put("dataid", item.getString("id"));
        entry.put("starttime", plus(start, 0));
        String kind = item.getString("kind");
        int minutes = kind.equals("scenery") ? item.getIntValue("hours") * 60
                : kind.equals("restaurant") ? 60
                : kind.equals("hotel") ? 24 * 60 - 12 * 60 : item.getIntValue("minutes");
        entry.put("endtime", plus(start, minutes));
        entry.put("modify", 0);
        return entry;
    }

    /** The day-by-day plan: the trip there, sceneries and meals each day, a hotel each night, the trip back. */
    private static JSONArray plan(Store st, JSONObject from, JSONObject to, String first, int days, int tag, int style, int mode) {
        JSONArray entries = new JSONArray();
        String home = from.getString("cityid"), away = to.getString("cityid");
        List<JSONObject> sceneries = cityItems(st, "scenery", away);
        // Sceneries of the chosen tag, or of its style group, come first.
        sceneries.sort((a, b) -> Integer.compare(rank(b, tag, style), rank(a, tag, style)));
        List<JSONObject> restaurants = cityItems(st, "restaurant", away);
        List<JSONObject> hotels = cityItems(st, "hotel", away);
        String dayTime = plus(first + "0900", 0);
        String lastDay = plus(first + "0000", (days - 1) * 24 * 60).substring(0, 8);
        String leave = lastDay + "235900";
        if (!home.equals(away)) {
            JSONObject there = traffic(st, home, away, mode, false);
            JSONObject back = traffic(st, away, home, mode, true);
            if (there != null) {
                JSONObject e = there.containsKey("kind") ? entry(st, there, first + there.getString("start")) : car(st, from, to, first + "0800");
                entries.add(e);
                dayTime = plus(e.getString("endtime"), 60);
            }
            if (back != null) {
                JSONObject e = back.containsKey("kind") ? entry(st, back, lastDay + back.getString("start")) : car(st, to, from, lastDay + "1600");
                entries.add(e);
                leave = plus(e.getString("starttime"), -90);
            }
        }
        int nextScenery = 0, nextMeal = 0;
        for (int d = 0; d < days; d++) {
            String date = plus(first + "0000", d * 24 * 60).substring(0, 8);
            String time = d == 0 ? dayTime : date + "090000";
            if (time.substring(0, 8).compareTo(date) > 0) {
                continue;
            }
            for (int stop = 0; stop < 3; stop++) {
                boolean meal = stop == 1;
                List<JSONObject> pool = meal ? restaurants : sceneries;
                int next = meal ? nextMeal : nextScenery;
                if (!meal && next >= pool.size() || pool.isEmpty()) {
                    continue;
                }
                JSONObject item = pool.get(next % pool.size());
                if (meal && time.compareTo(date + "120000") < 0) {
                    time = date + "120000";
                }
                JSONObject e = entry(st, item, time);
                if (e.getString("endtime").compareTo(d == days - 1 ? leave : date + "210000") > 0) {
                    break;
                }
                entries.add(e);
                time = plus(e.getString("endtime"), 30);
                if (meal) {
                    nextMeal++;
                } else {
                    nextScenery++;
                }
            }
            if (d < days - 1 && !hotels.isEmpty()) {
                JSONObject e = entry(st, hotels.get(0), date + "2000");
                entries.add(e);
            }
        }
        return entries;
    }

    private static int rank(JSONObject scenery, int tag, int style) {
        int t = scenery.getIntValue("tag");
        return t == tag ? 2 : t / 10 == style ? 1 : 0;
    }

    /** The train or flight between the cities by the traffic mode (1 flight, 2 train), else the other; null for a drive (3). */
    private static JSONObject traffic(Store st, String from, String to, int mode, boolean back) {
        if (mode == 3) {
            return new JSONObject();
        }
        for (String kind : mode == 1 ? new String[]{"flight", "train"} : new String[]{"train", "flight"}) {
            JSONObject best = null;
            for (JSONObject t : st.items.get(kind).values()) {
                if (t.getString("startcity").equals(from) && t.getString("endcity").equals(to)
                        && (best == null || (back ? t.getString("start").compareTo(best.getString("start")) > 0
                        : t.getString("start").compareTo(best.getString("start")) < 0))) {
                    best = t;
                }
            }
            if (best != null) {
                return best;
            }
        }
        return new JSONObject();
    }

    /** A drive between the cities at 80 km/h. */
    private static JSONObject car(Store st, JSONObject from, JSONObject to, String start) {
        int km = (int) (Store.distance(from.getDoubleValue("latitude"), from.getDoubleValue("longitude"),
                to.getDoubleValue("latitude"), to.getDoubleValue("longitude")) * 1.3 / 1000);
        JSONObject entry = new JSONObject(true);
        entry.put("uniqueid", st.newId());
        entry.put("kind", "car");
        entry.put("dataid", "car");
        entry.put("from", from.getString("cityid"));
        entry.put("to", to.getString("cityid"));
        entry.put("km", km);
        entry.put("starttime", plus(start, 0));
        entry.put("endtime", plus(start, km * 60 / 80));
        entry.put("modify", 0);
        return entry;
    }

    /** The route of the routeid parameter; when mine is set it must be the token user's. */
    private static JSONObject route(Store st, Req r, boolean mine) throws ApiError {
        JSONObject route = Store.found(st.routes.get(r.need("routeid")), "行程");
        if (mine && !route.getString("userid").isEmpty() && !route.getString("userid").equals(r.user().getString("userid"))) {
            throw new ApiError(FORBIDDEN, "不是你的行程");
        }
        return route;
    }

    private static JSONObject entry(JSONObject route, String uniqueId) {
        for (Object o : route.getJSONArray("items")) {
            if (((JSONObject) o).getString("uniqueid").equals(uniqueId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject city(Store st, String cityId) {
        JSONObject city = new JSONObject(true);
        city.put("id", cityId);
        city.put("city", st.cityName(cityId));
        return city;
    }

    /** The schedule reply: routeid and the stops in time order, each under its kind as RouteParser reads them. */
    private static JSONObject routeJson(Store st, JSONObject route) {
        List<JSONObject> entries = route.getJSONArray("items").toJavaList(JSONObject.class);
        entries.sort((a, b) -> a.getString("starttime").compareTo(b.getString("starttime")));
        JSONArray routes = new JSONArray();
        double total = 0;
        for (JSONObject e : entries) {
            JSONObject stop = stop(st, route, e);
            total += stop.getDoubleValue("price");
            JSONObject wrapper = new JSONObject();
            String kind = e.getString("kind");
            if (kind.equals("train") || kind.equals("flight") || kind.equals("car")) {
                JSONObject traffic = new JSONObject();
                traffic.put(kind, stop);
                wrapper.put("traffic", traffic);
            } else {
                wrapper.put(kind, stop);
            }
            routes.add(wrapper);
        }
        JSONObject data = new JSONObject(true);
        data.put("routeid", route.getString("routeid"));
        data.put("title", route.getString("title"));
        data.put("totalprice", total);
        data.put("routes", routes);
        return data;
    }

    /** One stop's fields; prices are for the route's persons (rooms for hotels). */
    private static JSONObject stop(Store st, JSONObject route, JSONObject e) {
        JSONObject o = new JSONObject(true);
        String kind = e.getString("kind");
        int interval = (int) ((millis(e.getString("endtime")) - millis(e.getString("starttime"))) / 60000);
        o.put("uniqueid", e.getString("uniqueid"));
        if (kind.equals("car")) {
            JSONObject from = st.cities.get(e.getString("from")), to = st.cities.get(e.getString("to"));
            o.put("id", "car");
            o.put("startcity", city(st, e.getString("from")));
            o.put("startaddress", from.getString("city"));
            o.put("startlatitude", from.getDoubleValue("latitude"));
            o.put("startlongitude", from.getDoubleValue("longitude"));
            o.put("starttime", e.getString("starttime"));
            o.put("endcity", city(st, e.getString("to")));
            o.put("endaddress", to.getString("city"));
            o.put("endlatitude", to.getDoubleValue("latitude"));
            o.put("endlongitude", to.getDoubleValue("longitude"));
            o.put("endtime", e.getString("endtime"));
            o.put("interval", interval);
            o.put("distance", e.getIntValue("km"));
            o.put("price", Math.round(e.getIntValue("km") * 0.8));
            return o;
        }
        JSONObject item = st.items.get(kind).get(e.getString("dataid"));
        int count = kind.equals("hotel") ? route.getIntValue("room") : route.getIntValue("person");
        o.put("id", item.getString("id"));
        if (kind.equals("train") || kind.equals("flight")) {
            boolean flight = kind.equals("flight");
            JSONObject from = st.cities.get(item.getString("startcity")), to = st.cities.get(item.getString("endcity"));
            if (flight) {
                o.put("company", item.getString("company"));
            }
            o.put("number", item.getString("number"));
            o.put("startcity", city(st, item.getString("startcity")));
            o.put(flight ? "startairport" : "startstation", item.getString(flight ? "startairport" : "startstation"));
            if (flight) {
                o.put("startterminal", item.getString("startterminal"));
            }
            o.put("startlatitude", flight ? item.getDoubleValue("startlatitude") : from.getDoubleValue("latitude"));
            o.put("startlongitude", flight ? item.getDoubleValue("startlongitude") : from.getDoubleValue("longitude"));
            o.put("starttime", e.getString("starttime"));
            o.put("endcity", city(st, item.getString("endcity")));
            o.put(flight ? "endairport" : "endstation", item.getString(flight ? "endairport" : "endstation"));
            if (flight) {
                o.put("endterminal", item.getString("endterminal"));
            }
            o.put("endlatitude", flight ? item.getDoubleValue("endlatitude") : to.getDoubleValue("latitude"));
            o.put("endlongitude", flight ? item.getDoubleValue("endlongitude") : to.getDoubleValue("longitude"));
            o.put("endtime", e.getString("endtime"));
            o.put("interval", interval);
            o.put("distance", item.getIntValue("distance"));
            o.put("price", item.getIntValue("price") * count);
            o.put("grade", 0);
            o.put("url", item.getString("url"));
            o.put("isback", item.getString("startcity").equals(route.getString("endcity"))
                    && !route.getString("startcity").equals(route.getString("endcity")) ? 1 : 0);
            return o;
        }
        o.put("starttime", e.getString("starttime"));
        o.put("endtime", e.getString("endtime"));
        o.put("interval", interval);
        o.put("city", city(st, item.getString("cityid")));
        o.put("latitude", item.getDoubleValue("latitude"));
        o.put("longitude", item.getDoubleValue("longitude"));
        o.put("name", item.getString("name"));
        o.put("level", item.getIntValue("level"));
        o.put("price", item.getIntValue("price") * count);
        o.put("grade", item.getDoubleValue("grade"));
        o.put("image", item.getString("image"));
        o.put("url", item.getString("url"));
        if (kind.equals("scenery")) {
            o.put("wantcnt", item.getIntValue("wantcnt"));
            o.put("wentcnt", item.getIntValue("wentcnt"));
            o.put("landmark", item.getBooleanValue("landmark"));
        } else if (kind.equals("hotel")) {
            o.put("modify", e.getIntValue("modify"));
        }
        return o;
    }

    private static JSONObject routeList(Store st, String userId, Req r) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject route : st.routes.values()) {
            if (route.getString("userid").equals(userId)) {
                found.add(0, route);
            }
        }
        JSONObject user = st.users.get(userId);
        JSONArray list = new JSONArray();
        List<JSONObject> page = Store.page(found, r.num("curpage", 1));
        for (JSONObject route : page) {
            JSONObject item = new JSONObject(true);
            item.put("routeid", route.getString("routeid"));
            item.put("title", route.getString("title"));
            String image = "";
            for (Object o : route.getJSONArray("items")) {
                JSONObject e = (JSONObject) o;
                image = image.isEmpty() && e.getString("kind").equals("scenery") ? st.items.get("scenery").get(e.getString("dataid")).getString("image") : image;
            }
            item.put("image", image);
            item.put("userid", userId);
            item.put("avatar", user.getString("avatar"));
            item.put("nickname", user.getString("nickname"));
            item.put("city", st.cityName(route.getString("endcity")));
            item.put("starttime", route.getString("starttime") + "000000");
            item.put("endtime", route.getString("endtime") + "000000");
            item.put("status", route.getString("endtime").compareTo(Store.now().substring(0, 8)) < 0 ? 1 : 0);
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("route", list);
        data.put("lasttimestamp", page.isEmpty() ? r.str("lasttimestamp") : page.get(page.size() - 1).getString("created"));
        return data;
    }

    /**
     * The items that may take the place of a route stop (uniqueid), or be added when it is empty:
     * sceneries, hotels or restaurants of its city, or trains or flights between its cities.
     */
    private static JSONObject swapList(Store st, String kind, Req r) throws ApiError {
        JSONObject route = Store.found(st.routes.get(r.need("routeid")), "行程");
        JSONObject entry = r.str("uniqueid").isEmpty() ? null : Store.found(entry(route, r.str("uniqueid")), "行程项");
        boolean traffic = kind.equals("train") || kind.equals("flight");
        String from = route.getString("startcity"), to = route.getString("endcity");
        String start = route.getString("starttime") + (traffic ? "" : "0900");
        if (entry != null) {
            JSONObject current = st.items.containsKey(entry.getString("kind")) ? st.items.get(entry.getString("kind")).get(entry.getString("dataid")) : null;
            if (entry.getString("kind").equals("car")) {
                from = entry.getString("from");
                to = entry.getString("to");
            } else if (current != null && current.containsKey("startcity")) {
                from = current.getString("startcity");
                to = current.getString("endcity");
            } else if (current != null) {
                to = current.getString("cityid");
            }
            start = entry.getString("starttime").substring(0, traffic ? 8 : 12);
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : traffic ? st.items.get(kind).values() : cityItems(st, kind, to)) {
            if (!traffic || item.getString("startcity").equals(from) && item.getString("endcity").equals(to)) {
                JSONObject e = entry(st, item, traffic ? start + item.getString("start") : start);
                e.put("uniqueid", entry == null ? "" : entry.getString("uniqueid"));
                found.add(stop(st, route, e));
            }
        }
        List<JSONObject> page = Store.after(found, "id", r.str("lastid"));
        JSONObject data = new JSONObject(true);
        data.put(kind, page);
        data.put("lastid", page.isEmpty() ? r.str("lastid") : page.get(page.size() - 1).getString("id"));
        return data;
    }

    private static JSONObject panorama(Store st, JSONObject scenery, boolean detail) {
        JSONObject pano = st.panoramas.get(scenery.getString("id"));
        JSONObject item = new JSONObject(true);
        item.put("sceneryid", scenery.getString("id"));
        item.put("name", scenery.getString("name"));
        if (detail) {
            item.put("brief", pano.getString("brief"));
            item.put("sound", pano.getString("sound"));
        }
        item.put("cover", pano.getString("cover"));
        item.put("latitude", scenery.getString("latitude"));
        item.put("longitude", scenery.getString("longitude"));
        item.put("type", pano.getIntValue("type"));
        item.put("panorama", pano.getJSONObject("panorama"));
        return item;
    }
}
