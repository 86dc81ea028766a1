/*
 * Converts analytics event records (BaseData) to the flat JSON objects used for reporting, and
 * rebuilds lists of records from cached JSON text. toJson writes the keys every event shares, then
 * dispatches on the event type string to one put method that copies that type's keys out of
 * extraParam. parseCache walks a cached array of such objects and, for each entry, calls the
 * matching read method, which puts the same keys back into extraParam. The put and read methods
 * for a type use the same key names, and a few flag values become 1/0 on write and are turned back
 * into "true" on read. Records rebuilt from cache are marked as local cache, which changes how
 * error events are written.
 */
package com.youku.player.log;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.youku.analytics.core.AnalyticsLog;
import com.youku.analytics.core.Config;
import com.youku.analytics.core.SdkUtils;

/**
 * Holds no fields; each method works only on its arguments, the static Config values and the
 * SdkUtils and AnalyticsLog calls it makes.
 */
public class ReportJsonCodec {
    /**
     * Builds a new JSONObject for one event: the shared keys first, then the keys picked by the
     * event type. Types not listed fall to default and get only the shared keys. This includes the
     * empty type that parseCache gives entries with no "t1". A JSONException from any put method
     * propagates, so the caller gets either a complete object or an exception.
     */
    public JSONObject toJson(BaseData base) throws JSONException {
        JSONObject json = new JSONObject();

        // The shared keys go in before the switch, so a type method that wrote one of the same
        // names would replace the shared value.
        putCommonFields(json, base);

        String payload = base.getEventType();
        switch (payload) {
        case "A1005":
            putA1005Fields(json, base);
            break;
        case "A1006":
            putA1006Fields(json, base);
            break;
        case "A5":
            putA5Fields(json, base);
            break;
        case "A2001":
            putA2001Fields(json, base);
            break;
        case "A2002":
            putA2002Fields(json, base);
            break;
        case "A2003":
            putA2003Fields(json, base);
            break;
        case "A2004":
            putA2004Fields(json, base);
            break;
        case "A2005":
            putA2005Fields(json, base);
            break;
        case "A2008":
            putA2008Fields(json, base);
            break;
        case "A4":
            putA4Fields(json, base);
            break;
        case "A2006":
            putA2006Fields(json, base);
            break;
        case "A2007":
            putA2007Fields(json, base);
            break;
        case "A3":
            putA3Fields(json, base);
            break;
        // A02 is the error layout; its shape depends on whether the record came from the cache, as
        // handled in putErrorFields.
        case "A02":
            putErrorFields(json, base);
            break;
        default:
            break;
        }

        return json;
    }

    /**
     * Writes the keys shared by all event types. The type and formatted time go under t1 and t2,
     * and u1 plus the derived flag l are always written. Operator, network and e are written only
     * when non-empty; OS version, location, n2 and headset are always written. It adds to json
     * without clearing it first.
     */
    public void putCommonFields(JSONObject json, BaseData base) throws JSONException {
        json.put("t1", base.getEventType());
        json.put("t2", base.getFormatTime());

        // u1 is put without a check; with Android's JSONObject a null value removes the key
        // instead of storing null, so a missing u1 is left out while an empty one is written as
        // "".
        json.put("u1", base.extraParam.get("u1"));
        if (!TextUtils.isEmpty(base.extraParam.get("u1"))) {
            // "l" is always written and depends only on "u1". Any "l" kept in extraParam is not read
            // here.
            json.put("l", true);
        }
        else {
            json.put("l", false);
        }

        if (!TextUtils.isEmpty(base.getOperator())) {
            json.put("o", base.getOperator());
        }
        if (!TextUtils.isEmpty(base.getNetwork())) {
            json.put("n1", base.getNetwork());
        }
        // s1 comes from the running Config.osVersion, not from the record. A record rebuilt by
        // readCommonFields, which stores its own s1, is therefore written out with the current
        // device's value.
        json.put("s1", Config.osVersion);
        if (!TextUtils.isEmpty(String.valueOf(base.getLatitude()))) {
            json.put("la", base.getLatitude());
        }
        if (!TextUtils.isEmpty(String.valueOf(base.getLongitude()))) {
            json.put("lo", base.getLongitude());
        }
        // n2 and hs are written unconditionally, taking the numeric values held on the record;
        // readCommonFields reads them back with getInt.
        json.put("n2", base.getNumbers());

        json.put("hs", base.getHeadset());

        if (!TextUtils.isEmpty(base.extraParam.get("e"))) {
            json.put("e", base.extraParam.get("e"));
        }
    }

    /**
     * Adds p1 only when non-empty, and always requests rp1, so an empty rp1 is still written as
     * "".
     */
    public void putA1005Fields(JSONObject json, BaseData base) throws JSONException {
        if (!TextUtils.isEmpty(base.extraParam.get("p1"))) {
            json.put("p1", base.extraParam.get("p1"));
        }
        json.put("rp1", base.extraParam.get("rp1"));
    }

    /**
     * Adds only p1, and only when non-empty; A1006 carries no other type keys.
     */
    public void putA1006Fields(JSONObject json, BaseData base) throws JSONException {
        if (!TextUtils.isEmpty(base.extraParam.get("p1"))) {
            json.put("p1", base.extraParam.get("p1"));
        }
    }

    /**
     * Uses the same four keys as putA3Fields. The difference is that rc1 is written here without
     * the empty check, so an empty rc1 appears as "" in A5 but is left out in A3.
     */
    private void putA5Fields(JSONObject json, BaseData base) throws JSONException {
        if (!TextUtils.isEmpty(base.extraParam.get("n3"))) {
            json.put("n3", base.extraParam.get("n3"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("p1"))) {
            json.put("p1", base.extraParam.get("p1"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("t3"))) {
            json.put("t3", base.extraParam.get("t3"));
        }
        json.put("rc1", base.extraParam.get("rc1"));
    }

    /**
     * Adds s2, v and p2, each only when non-empty, so an A2001 event with none of them set carries
     * only the shared keys.
     */
    private void putA2001Fields(JSONObject json, BaseData base) throws JSONException {
        if (!TextUtils.isEmpty(base.extraParam.get("s2"))) {
            json.put("s2", base.extraParam.get("s2"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("v"))) {
            json.put("v", base.extraParam.get("v"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("p2"))) {
            json.put("p2", base.extraParam.get("p2"));
        }
    }

    /**
     * Writes the widest layout. Guarded keys are left out when empty, while unguarded ones such as
     * v1, p3, cf, st, cp, fu, v2, ss, ps1, ps2, cr and tr are written even as "". The rp and iv
     * flags are turned into numbers. readA2002Fields reads every key written here back under the
     * same name.
     */
    private void putA2002Fields(JSONObject json, BaseData base) throws JSONException {
        if (!TextUtils.isEmpty(base.extraParam.get("s2"))) {
            json.put("s2", base.extraParam.get("s2"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("v"))) {
            json.put("v", base.extraParam.get("v"));
        }

        json.put("rp1", base.extraParam.get("rp1"));

        if (!TextUtils.isEmpty(base.extraParam.get("p2"))) {
            json.put("p2", base.extraParam.get("p2"));
        }

        json.put("v1", base.extraParam.get("v1"));
        json.put("p3", base.extraParam.get("p3"));
        json.put("cf", base.extraParam.get("cf"));
        json.put("st", base.extraParam.get("st"));
        json.put("cp", base.extraParam.get("cp"));
        json.put("fu", base.extraParam.get("fu"));
        json.put("v2", base.extraParam.get("v2"));
        // rp becomes the number 1 only for the exact text "true"; any other text, such as "false"
        // or a "0" kept by readA2002Fields, becomes 0. Example: a cached rp of 1 is read back as
        // "true" and written again as 1.
        json.put("rp", base.extraParam.get("rp").equals("true") ? 1 : 0);

        if (!TextUtils.isEmpty(base.extraParam.get("c2"))) {
            json.put("c2", base.extraParam.get("c2"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("sc2"))) {
            json.put("sc2", base.extraParam.get("sc2"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("p4"))) {
            json.put("p4", base.extraParam.get("p4"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("p5"))) {
            json.put("p5", base.extraParam.get("p5"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("sp5"))) {
            json.put("sp5", base.extraParam.get("sp5"));
        }

        if (!TextUtils.isEmpty(base.extraParam.get("s4"))) {
            json.put("s4", base.extraParam.get("s4"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("s5"))) {
            json.put("s5", base.extraParam.get("s5"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("ss5"))) {
            json.put("ss5", base.extraParam.get("ss5"));
        }

        if (!TextUtils.isEmpty(base.extraParam.get("ft1"))) {
            json.put("ft1", base.extraParam.get("ft1"));
        }

        json.put("ss", base.extraParam.get("ss"));
        // iv follows the same rule as rp: "true" gives 1, any other text gives 0, and the reader
        // turns a cached "1" back into "true".
        json.put("iv", base.extraParam.get("iv").equals("true") ? 1 : 0);
        json.put("ps1", base.extraParam.get("ps1"));
        json.put("ps2", base.extraParam.get("ps2"));
        json.put("cr", base.extraParam.get("cr"));
        json.put("tr", base.extraParam.get("tr"));

        if (!TextUtils.isEmpty(base.extraParam.get("s3"))) {
            json.put("s3", base.extraParam.get("s3"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("ct1"))) {
            json.put("ct1", base.extraParam.get("ct1"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("ev1"))) {
            json.put("ev1", base.extraParam.get("ev1"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("tk1"))) {
            json.put("tk1", base.extraParam.get("tk1"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("oip1"))) {
            json.put("oip1", base.extraParam.get("oip1"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("ln"))) {
            json.put("ln", base.extraParam.get("ln"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("ap"))) {
            json.put("ap", base.extraParam.get("ap"));
        }
    }

    /**
     * Adds only s2 and v, each when non-empty; readA2003Fields reads the same two keys back.
     */
    private void putA2003Fields(JSONObject json, BaseData base) throws JSONException {
        if (!TextUtils.isEmpty(base.extraParam.get("s2"))) {
            json.put("s2", base.extraParam.get("s2"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("v"))) {
            json.put("v", base.extraParam.get("v"));
        }
    }

    /**
     * Same guarded s2 and v as A2003, plus p3 written without a check, so an empty p3 is still
     * sent as "".
     */
    private void putA2004Fields(JSONObject json, BaseData base) throws JSONException {
        if (!TextUtils.isEmpty(base.extraParam.get("s2"))) {
            json.put("s2", base.extraParam.get("s2"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("v"))) {
            json.put("v", base.extraParam.get("v"));
        }
        json.put("p3", base.extraParam.get("p3"));
    }

    /**
     * Writes the playback fields ad through pd3, cf and ct without checks, and the optional keys
     * ln, s3, ct1, ev1, tk1, oip1 and ft1 only when non-empty. c1, pv1 and ip1 are given
     * fallbacks, so these three keys always appear.
     */
    private void putA2005Fields(JSONObject json, BaseData base) throws JSONException {
        if (!TextUtils.isEmpty(base.extraParam.get("s2"))) {
            json.put("s2", base.extraParam.get("s2"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("v"))) {
            json.put("v", base.extraParam.get("v"));
        }
        json.put("ad", base.extraParam.get("ad"));
        json.put("bd", base.extraParam.get("bd"));
        json.put("v1", base.extraParam.get("v1"));
        json.put("d1", base.extraParam.get("d1"));
        json.put("pe", base.extraParam.get("pe"));
        json.put("pr", base.extraParam.get("pr"));
        json.put("px", base.extraParam.get("px"));
        json.put("pt1", base.extraParam.get("pt1"));
        json.put("pd1", base.extraParam.get("pd1"));
        json.put("pt2", base.extraParam.get("pt2"));
        json.put("pd2", base.extraParam.get("pd2"));
        json.put("pt3", base.extraParam.get("pt3"));
        json.put("pd3", base.extraParam.get("pd3"));
        // An empty or missing c1 becomes "" so the key is always present. Any other value is
        // passed through unchanged, unlike putA2006Fields, which reduces c1 to "1" or "0".
        json.put("c1", TextUtils.isEmpty(base.extraParam.get("c1")) ? "" : (String) base.extraParam.get("c1"));
        json.put("cf", base.extraParam.get("cf"));
        json.put("ct", base.extraParam.get("ct"));
        if (!TextUtils.isEmpty(base.extraParam.get("ln"))) {
            json.put("ln", base.extraParam.get("ln"));
        }
        json.put("ss", base.extraParam.get("ss"));
        json.put("fu", base.extraParam.get("fu"));
        if (!TextUtils.isEmpty(base.extraParam.get("s3"))) {
            json.put("s3", base.extraParam.get("s3"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("ct1"))) {
            json.put("ct1", base.extraParam.get("ct1"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("ev1"))) {
            json.put("ev1", base.extraParam.get("ev1"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("tk1"))) {
            json.put("tk1", base.extraParam.get("tk1"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("oip1"))) {
            json.put("oip1", base.extraParam.get("oip1"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("ft1"))) {
            json.put("ft1", base.extraParam.get("ft1"));
        }
        json.put("pv1", TextUtils.isEmpty(base.extraParam.get("pv1")) ? "0.0.0.0" : (String) base.extraParam.get("pv1"));
        json.put("ip1", base.extraParam.get("ip1") == null ? "" : String.valueOf(base.extraParam.get("ip1")));
    }

    /**
     * Shared by A2006 and A2007. s2 and v are guarded, while c1 and u2 always get a value so both
     * keys are present in every event of these types.
     */
    private void putA2006Fields(JSONObject json, BaseData base) throws JSONException {
        if (!TextUtils.isEmpty(base.extraParam.get("s2"))) {
            json.put("s2", base.extraParam.get("s2"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("v"))) {
            json.put("v", base.extraParam.get("v"));
        }
        // c1 is reduced to text: empty or missing gives "", exactly "true" gives "1", and anything
        // else gives "0". These are strings, not the numbers used for rp and iv. Example:
        // readA2006Fields turns a cached "1" into "true", which is written again as "1".
        json.put("c1", TextUtils.isEmpty(base.extraParam.get("c1")) ? "" : String.valueOf(base.extraParam.get("c1").equals("true") ? 1 : 0));
        // u2 is replaced by "" only when null; an empty u2 is kept as it is.
        json.put("u2", base.extraParam.get("u2") == null ? "" : (String) base.extraParam.get("u2"));
    }

    /**
     * A2007 has the same layout as A2006, and readA2007Fields mirrors this by delegating to
     * readA2006Fields.
     */
    private void putA2007Fields(JSONObject json, BaseData base) throws JSONException {
        putA2006Fields(json, base);
    }

    /**
     * Writes the same keys as the later part of putA2005Fields, from cf through ip1, but without
     * ft1. It uses the same pv1 and ip1 fallbacks, so both keys are always present.
     */
    private void putA2008Fields(JSONObject json, BaseData base) throws JSONException {
        if (!TextUtils.isEmpty(base.extraParam.get("s2"))) {
            json.put("s2", base.extraParam.get("s2"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("v"))) {
            json.put("v", base.extraParam.get("v"));
        }
        json.put("cf", base.extraParam.get("cf"));
        json.put("ct", base.extraParam.get("ct"));
        if (!TextUtils.isEmpty(base.extraParam.get("ln"))) {
            json.put("ln", base.extraParam.get("ln"));
        }
        json.put("ss", base.extraParam.get("ss"));
        json.put("fu", base.extraParam.get("fu"));
        if (!TextUtils.isEmpty(base.extraParam.get("s3"))) {
            json.put("s3", base.extraParam.get("s3"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("ct1"))) {
            json.put("ct1", base.extraParam.get("ct1"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("ev1"))) {
            json.put("ev1", base.extraParam.get("ev1"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("tk1"))) {
            json.put("tk1", base.extraParam.get("tk1"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("oip1"))) {
            json.put("oip1", base.extraParam.get("oip1"));
        }
        json.put("pv1", TextUtils.isEmpty(base.extraParam.get("pv1")) ? "0.0.0.0" : (String) base.extraParam.get("pv1"));
        json.put("ip1", base.extraParam.get("ip1") == null ? "" : String.valueOf(base.extraParam.get("ip1")));
    }

    /**
     * Adds n3, p1, t3 and rc1, each only when non-empty; unlike putA5Fields, an empty rc1 is left
     * out.
     */
    private void putA3Fields(JSONObject json, BaseData base) throws JSONException {
        if (!TextUtils.isEmpty(base.extraParam.get("n3"))) {
            json.put("n3", base.extraParam.get("n3"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("p1"))) {
            json.put("p1", base.extraParam.get("p1"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("t3"))) {
            json.put("t3", base.extraParam.get("t3"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("rc1"))) {
            json.put("rc1", base.extraParam.get("rc1"));
        }
    }

    /**
     * Chooses between two layouts for the error event. A record rebuilt from the cache writes its
     * stored error text as a plain string under "i". A live record builds a nested object under
     * "i" holding errorname and an errorinfo object with reason, stacks and symbols. Both layouts
     * add e1 when it is non-null.
     */
    public void putErrorFields(JSONObject json, BaseData base) throws JSONException {
        // Records from parseCache hold the text readErrorFields took from "i". That text is
        // written back as-is instead of being split into reason and stacks a second time.
        if (base.isLocalCache()) {
            if (!TextUtils.isEmpty(base.getErrorInfo())) {
                String errorInfo = base.getErrorInfo();
                if (!TextUtils.isEmpty(errorInfo))
                    json.put("i", errorInfo);
            }
            // e1 is checked for null only, so an empty app version is still written, in both
            // layouts.
            if (base.getErrorAppVersion() != null) {
                json.put("e1", base.getErrorAppVersion());
            }
        } else {
            // The nested object collects the optional error parts; it is attached under "i" only
            // if at least one part was added.
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(base.getErrorName())) {
                jsonObject.put("errorname", base.getErrorName());
            }

            // errorinfo: the first line is the reason, the rest is the stack trace
            if (!TextUtils.isEmpty(base.getErrorInfo())) {
                String orginErrorInfo = base.getErrorInfo();
                // The reason is the text before the first newline. Example: "Boom\nat A\nat B"
                // gives the reason "Boom", with length 4.
                String reason = orginErrorInfo.split("\n")[0];
                int reasonLength = reason.length();
                String stacks;
                // A longer total text means a newline follows the reason, and reasonLength + 1
                // skips it: the example gives stacks "at A\nat B". With equal lengths there is no
                // newline, so "Boom" alone gives an empty stacks string.
                if (orginErrorInfo.length() > reasonLength) {
                    stacks = orginErrorInfo.substring(reasonLength + 1);
                } else {
                    stacks = orginErrorInfo.substring(reasonLength);
                }

                JSONObject errorinfo = new JSONObject();
                // reason and stacks are each escaped first and then encoded by SdkUtils, in that
                // order; symbols is always sent as an empty string.
                errorinfo.put("reason", SdkUtils.encodeValue(SdkUtils.escapeValue(reason)));
                errorinfo.put("stacks", SdkUtils.encodeValue(SdkUtils.escapeValue(stacks)));
                errorinfo.put("symbols", "");

                jsonObject.put("errorinfo", errorinfo);
            }

            // An error with neither a name nor info leaves the nested object empty, and it is left
            // out instead of being sent as {}.
            if (jsonObject.length() > 0) {
                json.put("i", jsonObject);
            }

            if (base.getErrorAppVersion() != null) {
                json.put("e1", base.getErrorAppVersion());
            }
        }
    }

    /**
     * Writes s2, v and the guarded c2, p4, p5, s4, s5 and ft1. v1, ss, e2, pg, ab and ae are
     * written without checks, so empty values appear as "".
     */
    private void putA4Fields(JSONObject json, BaseData base) throws JSONException {
        if (!TextUtils.isEmpty(base.extraParam.get("s2"))) {
            json.put("s2", base.extraParam.get("s2"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("v"))) {
            json.put("v", base.extraParam.get("v"));
        }
        json.put("v1", base.extraParam.get("v1"));

        if (!TextUtils.isEmpty(base.extraParam.get("c2"))) {
            json.put("c2", base.extraParam.get("c2"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("p4"))) {
            json.put("p4", base.extraParam.get("p4"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("p5"))) {
            json.put("p5", base.extraParam.get("p5"));
        }

        if (!TextUtils.isEmpty(base.extraParam.get("s4"))) {
            json.put("s4", base.extraParam.get("s4"));
        }
        if (!TextUtils.isEmpty(base.extraParam.get("s5"))) {
            json.put("s5", base.extraParam.get("s5"));
        }

        if (!TextUtils.isEmpty(base.extraParam.get("ft1"))) {
            json.put("ft1", base.extraParam.get("ft1"));
        }

        json.put("ss", base.extraParam.get("ss"));
        json.put("e2", base.extraParam.get("e2"));
        json.put("pg", base.extraParam.get("pg"));
        json.put("ab", base.extraParam.get("ab"));
        json.put("ae", base.extraParam.get("ae"));
    }

    /**
     * Rebuilds records from cached JSON text in the layout named by ver. Only "2.1" and "2.2" are
     * handled; any other version, or an empty or null cache, returns an empty list. A
     * JSONException in the outer structure is logged and stops the loop, and the records already
     * added are still returned. A failure inside one read method only skips that method's
     * remaining keys.
     */
    public List<BaseData> parseCache(String cache, String ver) {
        List<BaseData> list = new ArrayList<BaseData>();
        // The 2.1 layout is a single object whose "a" array holds the events; it stores no device
        // header.
        if (!TextUtils.isEmpty(cache) && ver.equals("2.1")) {
            AnalyticsLog.error("读取sdkV2.1版本地缓存文件中的数据");
            try {
                JSONObject json = new JSONObject(cache);

                // An empty object "{}" gives an empty list. A non-empty object without "a" makes
                // getJSONArray throw, which is caught and logged below.
                if (json.length() == 0) {
                    return list;
                }

                JSONArray jArray = json.getJSONArray("a");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jo = (JSONObject) jArray.get(i);

                    // An entry with no "t1" keeps the empty type, which matches no case below, so
                    // only the shared fields are read for it.
                    String eventType = "";
                    if (jo.has("t1")) {
                        eventType = jo.get("t1").toString();
                    }

                    BaseData base = new BaseData();
                    // The local-cache flag makes putErrorFields write a cached error's text back
                    // unchanged.
                    base.setLocalCache(true);
                    if (!TextUtils.isEmpty(Config.appVersion)) {
                        // appid is set only when Config.appVersion is non-empty; otherwise the
                        // record keeps whatever BaseData starts with.
                        base.setAppid(Config.appVersion);
                    }
                    base.setEventType(eventType);

                    // The 2.1 cache has no header, so device and app fields come from the running
                    // Config, even for events recorded before.
                    applyConfigDefaults(base);
                    readCommonFields(base, jo);

                    switch (eventType) {
                    case "A1005":
                        readA1005Fields(base, jo);
                        break;
                    case "A1006":
                        readA1006Fields(base, jo);
                        break;
                    case "A5":
                        readA5Fields(base, jo);
                        break;
                    case "A2001":
                        readA2001Fields(base, jo);
                        break;
                    case "A2002":
                        readA2002Fields(base, jo);
                        break;
                    case "A2003":
                        readA2003Fields(base, jo);
                        break;
                    case "A2004":
                        readA2004Fields(base, jo);
                        break;
                    case "A2005":
                        readA2005Fields(base, jo);
                        break;
                    case "A2006":
                        readA2006Fields(base, jo);
                        break;
                    case "A2007":
                        readA2007Fields(base, jo);
                        break;
                    case "A2008":
                        readA2008Fields(base, jo);
                        break;
                    case "A3":
                        readA3Fields(base, jo);
                        break;
                    case "A02":
                        readErrorFields(base, jo);
                        break;
                    case "A4":
                        readA4Fields(base, jo);
                        break;
                    default:
                        break;
                    }

                    // Each entry is added even if a read method logged an error partway, so a
                    // record may have only some of its fields.
                    list.add(base);
                }
            } catch (JSONException ex) {
                AnalyticsLog.error(ex.toString());
            }
        } else if (!TextUtils.isEmpty(cache) && ver.equals("2.2")) {
            AnalyticsLog.error("读取sdkV2.2版本地缓存文件中的数据");
            try {
                JSONObject json = new JSONObject(cache);

                if (json.length() == 0) {
                    return list;
                }

                // v2.2 keeps the shared header in "h"/"i" and the events in "b"/"a"
                JSONObject jh = json.getJSONObject("h");
                // The header's "i" object is read once and applied to every event in the array.
                JSONObject jh_i = jh.getJSONObject("i");

                JSONObject jb = json.getJSONObject("b");
                JSONArray jArray = jb.getJSONArray("a");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jo = (JSONObject) jArray.get(i);

                    String eventType = "";
                    if (jo.has("t1")) {
                        eventType = jo.get("t1").toString();
                    }

                    BaseData base = new BaseData();
                    base.setLocalCache(true);
                    if (!TextUtils.isEmpty(Config.appVersion)) {
                        base.setAppid(Config.appVersion);
                    }
                    base.setEventType(eventType);

                    // readRecordFields replaces applyConfigDefaults here. Keys missing from the
                    // header leave BaseData's own defaults, not Config values, except
                    // lastUploadTag, which is always taken from Config.
                    readRecordFields(base, jh_i);
                    readCommonFields(base, jo);

                    switch (eventType) {
                    case "A1005":
                        readA1005Fields(base, jo);
                        break;
                    case "A1006":
                        readA1006Fields(base, jo);
                        break;
                    case "A5":
                        readA5Fields(base, jo);
                        break;
                    case "A2001":
                        readA2001Fields(base, jo);
                        break;
                    case "A2002":
                        readA2002Fields(base, jo);
                        break;
                    case "A2003":
                        readA2003Fields(base, jo);
                        break;
                    case "A2004":
                        readA2004Fields(base, jo);
                        break;
                    case "A2005":
                        readA2005Fields(base, jo);
                        break;
                    case "A2006":
                        readA2006Fields(base, jo);
                        break;
                    case "A2007":
                        readA2007Fields(base, jo);
                        break;
                    case "A2008":
                        readA2008Fields(base, jo);
                        break;
                    case "A3":
                        readA3Fields(base, jo);
                        break;
                    case "A02":
                        readErrorFields(base, jo);
                        break;
                    case "A4":
                        readA4Fields(base, jo);
                        break;
                    default:
                        break;
                    }

                    list.add(base);
                }
            } catch (JSONException ex) {
                AnalyticsLog.error(ex.toString());
            }

        }
        return list;
    }

    /**
     * Copies the current process-wide Config values onto a record for the cache layout that stores
     * none of its own.
     */
    private void applyConfigDefaults(BaseData base) {
        base.setPid(Config.appChannel);
        base.setOs(Config.os);
        base.setScreenWidth(Config.screenWidth);
        base.setScreenHeight(Config.screenHeight);
        base.setGuid(Config.guid);
        base.setGdid(Config.gdid);
        base.setAppname(Config.appName);
        base.setBrand(Config.brand);
        base.setBtype(Config.btype);
        base.setSystemVersion(Config.systemVersion);
        base.setLastUploadTag(Config.lastUploadTag);

        base.setImei(Config.imei);
        base.setImsi(Config.imsi);
        base.setUuid(Config.uuid);
        base.setMac(Config.mac);

        base.setAppver(Config.appVer);
        base.setDisplayName(Config.displayName);
        base.setRguid(Config.rguid);
    }

    /**
     * Maps the short header keys to the record's device and app fields. Each key is applied only
     * when present. "h" here is the screen height inside the header's "i" object, and "n3" sets
     * rguid, unlike the event-level n3 that A5 and A3 keep in extraParam. A JSONException stops
     * the remaining keys but not parseCache.
     */
    private void readRecordFields(BaseData base, JSONObject json) {
        try {
            if (json.has("p")) {
                base.setPid(json.getString("p"));
            }
            if (json.has("o1")) {
                base.setOs(json.getString("o1"));
            }
            if (json.has("w")) {
                base.setScreenWidth(json.getInt("w"));
            }
            if (json.has("h")) {
                base.setScreenHeight(json.getInt("h"));
            }
            if (json.has("g1")) {
                base.setGuid(json.getString("g1"));
            }
            if (json.has("g2")) {
                base.setGdid(json.getString("g2"));
            }
            if (json.has("a1")) {
                base.setAppname(json.getString("a1"));
            }
            if (json.has("b1")) {
                base.setBrand(json.getString("b1"));
            }
            if (json.has("b2")) {
                base.setBtype(json.getString("b2"));
            }
            if (json.has("o2")) {
                base.setSystemVersion(json.getString("o2"));
            }
            // lastUploadTag is always taken from the running Config, never from the header.
            base.setLastUploadTag(Config.lastUploadTag);
            if (json.has("i1")) {
                base.setImei(json.getString("i1"));
            }
            if (json.has("i2")) {
                base.setImsi(json.getString("i2"));
            }
            if (json.has("u")) {
                base.setUuid(json.getString("u"));
            }
            if (json.has("m")) {
                base.setMac(json.getString("m"));
            }
            if (json.has("a2")) {
                base.setAppver(json.getString("a2"));
            }
            if (json.has("a3")) {
                base.setDisplayName(json.getString("a3"));
            }
            if (json.has("n3")) {
                base.setRguid(json.getString("n3"));
            }
        } catch (JSONException ex) {
            AnalyticsLog.error(ex.toString());
        }
    }

    /**
     * Reverses putCommonFields. u1, l and e go into extraParam, and the rest go through setters. A
     * failure such as a non-numeric n2 is logged and skips only the keys after it, such as hs and
     * e.
     */
    private void readCommonFields(BaseData base, JSONObject json) {
        try {
            if (json.has("t1")) {
                // This sets the same type parseCache already set from t1, so the value does not
                // change.
                base.setEventType(json.getString("t1"));
            }
            if (json.has("t2")) {
                String time = json.getString("t2");
                base.setFormatTime(time);
                // formatTime keeps the full text, while time is computed only from the part before
                // the first "T". A value with no "T" passes whole to parseDateToMillis.
                base.setTime(SdkUtils.parseDateToMillis(time.split("T")[0]));
            }

            if (json.has("u1")) {
                base.extraParam.put("u1", json.getString("u1"));
            }
            if (json.has("l")) {
                // l is kept in extraParam, although putCommonFields recomputes it from u1 when
                // writing.
                base.extraParam.put("l", json.getString("l"));
            }
            if (json.has("o")) {
                base.setOperator(json.getString("o"));
            }
            if (json.has("n1")) {
                base.setNetwork(json.getString("n1"));
            }
            if (json.has("s1")) {
                base.setOsVersion(json.getString("s1"));
            }
            if (json.has("la")) {
                // Latitude and longitude are read with getString, so numeric cache values arrive
                // as their text form.
                base.setLatitude(json.getString("la"));
            }
            if (json.has("lo")) {
                base.setLongitude(json.getString("lo"));
            }
            if (json.has("n2")) {
                // n2 and hs are read with getInt; a value that cannot be read as an int throws,
                // and the catch below logs it.
                base.setNumbers(json.getInt("n2"));
            }

            if (json.has("hs")) {
                base.setHeadset(json.getInt("hs"));
            }

            if (json.has("e")) {
                base.extraParam.put("e", json.getString("e"));
            }

        } catch (JSONException ex) {
            AnalyticsLog.error(ex.toString());
        }
    }

    /**
     * Reads back p1 and rp1 for A1005, each only when present.
     */
    private void readA1005Fields(BaseData base, JSONObject json) {
        try {
            if (json.has("p1")) {
                base.extraParam.put("p1", json.getString("p1"));
            }
            if (json.has("rp1")) {
                base.extraParam.put("rp1", json.getString("rp1"));
            }
        } catch (JSONException ex) {
            AnalyticsLog.error(ex.toString());
        }

    }

    private void readA1006Fields(BaseData base, JSONObject json) {
        try {
            if (json.has("p1")) {
                base.extraParam.put("p1", json.getString("p1"));
            }
        } catch (JSONException ex) {
            AnalyticsLog.error(ex.toString());
        }

    }

    /**
     * Reads the four keys putA5Fields writes, under the same names and each only when present.
     */
    private void readA5Fields(BaseData base, JSONObject json) {
        try {
            if (json.has("n3")) {
                base.extraParam.put("n3", json.getString("n3"));
            }
            if (json.has("p1")) {
                base.extraParam.put("p1", json.getString("p1"));
            }
            if (json.has("t3")) {
                base.extraParam.put("t3", json.getString("t3"));
            }
            if (json.has("rc1")) {
                base.extraParam.put("rc1", json.getString("rc1"));
            }
        } catch (JSONException ex) {
            AnalyticsLog.error(ex.toString());
        }

    }

    private void readA2001Fields(BaseData base, JSONObject json) {
        try {
            if (json.has("s2")) {
                base.extraParam.put("s2", json.getString("s2"));
            }
            if (json.has("v")) {
                base.extraParam.put("v", json.getString("v"));
            }
            if (json.has("p2")) {
                base.extraParam.put("p2", json.getString("p2"));
            }
        } catch (JSONException ex) {
            AnalyticsLog.error(ex.toString());
        }

    }

    /**
     * Reads back every key putA2002Fields writes. All values are kept as text except rp and iv,
     * which are turned back into "true".
     */
    private void readA2002Fields(BaseData base, JSONObject json) {
        try {
            if (json.has("s2")) {
                base.extraParam.put("s2", json.getString("s2"));
            }
            if (json.has("v")) {
                base.extraParam.put("v", json.getString("v"));
            }
            if (json.has("rp1")) {
                base.extraParam.put("rp1", json.getString("rp1"));
            }
            if (json.has("p2")) {
                base.extraParam.put("p2", json.getString("p2"));
            }

            if (json.has("v1")) {
                base.extraParam.put("v1", json.getString("v1"));
            }
            if (json.has("ft1")) {
                base.extraParam.put("ft1", json.getString("ft1"));
            }
            if (json.has("p3")) {
                base.extraParam.put("p3", json.getString("p3"));
            }
            if (json.has("cf")) {
                base.extraParam.put("cf", json.getString("cf"));
            }
            if (json.has("st")) {
                base.extraParam.put("st", json.getString("st"));
            }
            if (json.has("cp")) {
                base.extraParam.put("cp", json.getString("cp"));
            }
            if (json.has("fu")) {
                base.extraParam.put("fu", json.getString("fu"));
            }
            if (json.has("v2")) {
                base.extraParam.put("v2", json.getString("v2"));
            }
            if (json.has("rp")) {
                // Only "1" becomes "true". Any other text, such as "0", is kept as it is, and
                // putA2002Fields later turns it into 0 because it is not "true".
                base.extraParam.put("rp", "1".equals(json.getString("rp")) ? "true" : json.getString("rp"));
            }
            if (json.has("c2")) {
                base.extraParam.put("c2", json.getString("c2"));
            }
            if (json.has("sc2")) {
                base.extraParam.put("sc2", json.getString("sc2"));
            }
            if (json.has("p4")) {
                base.extraParam.put("p4", json.getString("p4"));
            }
            if (json.has("p5")) {
                base.extraParam.put("p5", json.getString("p5"));
            }
            if (json.has("sp5")) {
                base.extraParam.put("sp5", json.getString("sp5"));
            }
            if (json.has("s4")) {
                base.extraParam.put("s4", json.getString("s4"));
            }
            if (json.has("s5")) {
                base.extraParam.put("s5", json.getString("s5"));
            }
            if (json.has("ss5")) {
                base.extraParam.put("ss5", json.getString("ss5"));
            }

            if (json.has("ss")) {
                base.extraParam.put("ss", json.getString("ss"));
            }
            if (json.has("iv")) {
                // iv is converted the same way as rp, so it can pass again through putA2002Fields'
                // "true" check.
                base.extraParam.put("iv", "1".equals(json.getString("iv")) ? "true" : json.getString("iv"));
            }
            if (json.has("ps1")) {
                base.extraParam.put("ps1", json.getString("ps1"));
            }
            if (json.has("ps2")) {
                base.extraParam.put("ps2", json.getString("ps2"));
            }
            if (json.has("cr")) {
                base.extraParam.put("cr", json.getString("cr"));
            }
            if (json.has("tr")) {
                base.extraParam.put("tr", json.getString("tr"));
            }

            if (json.has("s3")) {
                base.extraParam.put("s3", json.getString("s3"));
            }
            if (json.has("ct1")) {
                base.extraParam.put("ct1", json.getString("ct1"));
            }
            if (json.has("ev1")) {
                base.extraParam.put("ev1", json.getString("ev1"));
            }
            if (json.has("tk1")) {
                base.extraParam.put("tk1", json.getString("tk1"));
            }
            if (json.has("oip1")) {
                base.extraParam.put("oip1", json.getString("oip1"));
            }
            if (json.has("ln")) {
                base.extraParam.put("ln", json.getString("ln"));
            }
            if (json.has("ap")) {
                base.extraParam.put("ap", json.getString("ap"));
            }
        } catch (JSONException ex) {
            AnalyticsLog.error(ex.toString());
        }
    }

    private void readA2003Fields(BaseData base, JSONObject json) {
        try {
            if (json.has("s2")) {
                base.extraParam.put("s2", json.getString("s2"));
            }
            if (json.has("v")) {
                base.extraParam.put("v", json.getString("v"));
            }
        } catch (JSONException ex) {
            AnalyticsLog.error(ex.toString());
        }
    }

    private void readA2004Fields(BaseData base, JSONObject json) {
        try {
            if (json.has("s2")) {
                base.extraParam.put("s2", json.getString("s2"));
            }
            if (json.has("v")) {
                base.extraParam.put("v", json.getString("v"));
            }
            if (json.has("p3")) {
                base.extraParam.put("p3", json.getString("p3"));
            }
        } catch (JSONException ex) {
            AnalyticsLog.error(ex.toString());
        }
    }

    /**
     * Reads back the A2005 keys as text. c1 is stored as read, matching putA2005Fields, which
     * passes c1 through without conversion.
     */
    private void readA2005Fields(BaseData base, JSONObject json) {
        try {
            if (json.has("s2")) {
                base.extraParam.put("s2", json.getString("s2"));
            }
            if (json.has("v")) {
                base.extraParam.put("v", json.getString("v"));
            }
            if (json.has("ad")) {
                base.extraParam.put("ad", json.getString("ad"));
            }
            if (json.has("bd")) {
                base.extraParam.put("bd", json.getString("bd"));
            }
            if (json.has("v1")) {
                base.extraParam.put("v1", json.getString("v1"));
            }
            if (json.has("d1")) {
                base.extraParam.put("d1", json.getString("d1"));
            }
            if (json.has("pe")) {
                base.extraParam.put("pe", json.getString("pe"));
            }
            if (json.has("pr")) {
                base.extraParam.put("pr", json.getString("pr"));
            }
            if (json.has("px")) {
                base.extraParam.put("px", json.getString("px"));
            }
            if (json.has("pt1")) {
                base.extraParam.put("pt1", json.getString("pt1"));
            }
            if (json.has("pd1")) {
                base.extraParam.put("pd1", json.getString("pd1"));
            }
            if (json.has("pt2")) {
                base.extraParam.put("pt2", json.getString("pt2"));
            }
            if (json.has("pd2")) {
                base.extraParam.put("pd2", json.getString("pd2"));
            }
            if (json.has("pt3")) {
                base.extraParam.put("pt3", json.getString("pt3"));
            }
            if (json.has("pd3")) {
                base.extraParam.put("pd3", json.getString("pd3"));
            }
            if (json.has("c1")) {
                base.extraParam.put("c1", json.getString("c1"));
            }
            if (json.has("cf")) {
                base.extraParam.put("cf", json.getString("cf"));
            }
            if (json.has("ct")) {
                base.extraParam.put("ct", json.getString("ct"));
            }

            if (json.has("ln")) {
                base.extraParam.put("ln", json.getString("ln"));
            }

            if (json.has("ss")) {
                base.extraParam.put("ss", json.getString("ss"));
            }

            if (json.has("fu")) {
                base.extraParam.put("fu", json.getString("fu"));
            }
            if (json.has("s3")) {
                base.extraParam.put("s3", json.getString("s3"));
            }
            if (json.has("ct1")) {
                base.extraParam.put("ct1", json.getString("ct1"));
            }
            if (json.has("ev1")) {
                base.extraParam.put("ev1", json.getString("ev1"));
            }
            if (json.has("tk1")) {
                base.extraParam.put("tk1", json.getString("tk1"));
            }
            if (json.has("oip1")) {
                base.extraParam.put("oip1", json.getString("oip1"));
            }
            if (json.has("ft1")) {
                base.extraParam.put("ft1", json.getString("ft1"));
            }
            if (json.has("pv1")) {
                base.extraParam.put("pv1", json.getString("pv1"));
            }
            if (json.has("ip1")) {
                base.extraParam.put("ip1", json.getString("ip1"));
            }
        } catch (JSONException ex) {
            AnalyticsLog.error(ex.toString());
        }
    }

    /**
     * Reads the A2006 and A2007 keys; u2 and the remaining keys are stored as read.
     */
    private void readA2006Fields(BaseData base, JSONObject json) {
        try {
            if (json.has("s2")) {
                base.extraParam.put("s2", json.getString("s2"));
            }
            if (json.has("v")) {
                base.extraParam.put("v", json.getString("v"));
            }
            if (json.has("c1")) {
                // A cached "1" becomes "true", so putA2006Fields writes it again as "1". Any other
                // value, such as "0", is kept and is written again as "0".
                base.extraParam.put("c1", "1".equals(json.getString("c1")) ? "true" : json.getString("c1"));
            }
            if (json.has("u2")) {
                base.extraParam.put("u2", json.getString("u2"));
            }
        } catch (JSONException ex) {
            AnalyticsLog.error(ex.toString());
        }

    }

    private void readA2007Fields(BaseData base, JSONObject json) {
        readA2006Fields(base, json);
    }

    /**
     * Reads back the A2008 keys, all as text, each only when present.
     */
    private void readA2008Fields(BaseData base, JSONObject json) {
        try {
            if (json.has("s2")) {
                base.extraParam.put("s2", json.getString("s2"));
            }
            if (json.has("v")) {
                base.extraParam.put("v", json.getString("v"));
            }
            if (json.has("cf")) {
                base.extraParam.put("cf", json.getString("cf"));
            }
            if (json.has("ct")) {
                base.extraParam.put("ct", json.getString("ct"));
            }

            if (json.has("ln")) {
                base.extraParam.put("ln", json.getString("ln"));
            }

            if (json.has("ss")) {
                base.extraParam.put("ss", json.getString("ss"));
            }

            if (json.has("fu")) {
                base.extraParam.put("fu", json.getString("fu"));
            }
            if (json.has("s3")) {
                base.extraParam.put("s3", json.getString("s3"));
            }
            if (json.has("ct1")) {
                base.extraParam.put("ct1", json.getString("ct1"));
            }
            if (json.has("ev1")) {
                base.extraParam.put("ev1", json.getString("ev1"));
            }
            if (json.has("tk1")) {
                base.extraParam.put("tk1", json.getString("tk1"));
            }
            if (json.has("oip1")) {
                base.extraParam.put("oip1", json.getString("oip1"));
            }
            if (json.has("pv1")) {
                base.extraParam.put("pv1", json.getString("pv1"));
            }
            if (json.has("ip1")) {
                base.extraParam.put("ip1", json.getString("ip1"));
            }
        } catch (JSONException ex) {
            AnalyticsLog.error(ex.toString());
        }

    }

    /**
     * Reads the same four keys as readA5Fields; the A3 and A5 layouts differ only in how
     * putA3Fields and putA5Fields treat an empty rc1.
     */
    private void readA3Fields(BaseData base, JSONObject json) {
        try {
            if (json.has("n3")) {
                base.extraParam.put("n3", json.getString("n3"));
            }
            if (json.has("p1")) {
                base.extraParam.put("p1", json.getString("p1"));
            }
            if (json.has("t3")) {
                base.extraParam.put("t3", json.getString("t3"));
            }
            if (json.has("rc1")) {
                base.extraParam.put("rc1", json.getString("rc1"));
            }
        } catch (JSONException ex) {
            AnalyticsLog.error(ex.toString());
        }

    }

    /**
     * Reads an error entry's type, time and l again, then errorname, the error info "i" and e1.
     * parseCache calls it after readCommonFields, so the shared values are set a second time with
     * the same data.
     */
    public void readErrorFields(BaseData base, JSONObject json) {
        try {
            if (json.has("t1")) {
                base.setEventType(json.getString("t1"));
            }
            if (json.has("t2")) {
                String time = json.getString("t2");
                base.setFormatTime(time);
                base.setTime(SdkUtils.parseDateToMillis(time.split("T")[0]));
            }
            if (json.has("l")) {
                base.extraParam.put("l", json.getString("l"));
            }
            if (json.has("errorname")) {
                base.setErrorName(json.getString("errorname"));
            }
            if (json.has("i")) {
                // The text stored here is what putErrorFields writes back unchanged for
                // local-cache records.
                base.setErrorInfo(json.getString("i"));
            }
            if (json.has("e1")) {
                base.setErrorAppVersion(json.getString("e1"));
            }
        } catch (JSONException ex) {
            AnalyticsLog.error(ex.toString());
        }
    }

    /**
     * Reads back the A4 keys as text, each only when present; cf is also read when the entry has
     * it.
     */
    private void readA4Fields(BaseData base, JSONObject json) {
        try {
            if (json.has("s2")) {
                base.extraParam.put("s2", json.getString("s2"));
            }
            if (json.has("v")) {
                base.extraParam.put("v", json.getString("v"));
            }
            if (json.has("v1")) {
                base.extraParam.put("v1", json.getString("v1"));

            }
            if (json.has("c2")) {
                base.extraParam.put("c2", json.getString("c2"));

            }
            if (json.has("p4")) {
                base.extraParam.put("p4", json.getString("p4"));

            }
            if (json.has("p5")) {
                base.extraParam.put("p5", json.getString("p5"));

            }

            if (json.has("s4")) {
                base.extraParam.put("s4", json.getString("s4"));

            }
            if (json.has("s5")) {
                base.extraParam.put("s5", json.getString("s5"));

            }

            if (json.has("cf")) {
                base.extraParam.put("cf", json.getString("cf"));
            }

            if (json.has("ft1")) {
                base.extraParam.put("ft1", json.getString("ft1"));

            }

            if (json.has("ss")) {
                base.extraParam.put("ss", json.getString("ss"));
            }

            if (json.has("e2")) {
                base.extraParam.put("e2", json.getString("e2"));
            }
            if (json.has("pg")) {
                base.extraParam.put("pg", json.getString("pg"));
            }

            if (json.has("ab")) {
                base.extraParam.put("ab", json.getString("ab"));
            }

            if (json.has("ae")) {
                base.extraParam.put("ae", json.getString("ae"));
            }

        } catch (JSONException ex) {
            AnalyticsLog.error(ex.toString());
        }
    }
}
