/*
 * Loads a two-level tag tree for a city and tracks whether a response has been parsed.
 * getCachedJson clears the loaded flag and sends the request. parseResponse reads each top-level
 * tag and its childs array into CityItem objects, then sets loaded and notifies listeners.
 * getTagGroups turns the tree into one list of children per top-level tag.
 */
package com.solvidor.xiangmo.api.route;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.item.CityItem;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneryTagRequest extends ViewLockRequest {
    /**
     * Null until the first response; each response builds a new list.
     */
    private ArrayList<CityItem> tags;
    /**
     * False while a request is outstanding and true once a response has been parsed.
     */
    private boolean loaded = false;

    public SceneryTagRequest() {
        super();
        loginOptional = true;
    }

    public void getCachedJson(String city) {
        // Cleared before sending so isLoaded reports false until this request's response arrives.
        loaded = false;
        sendGetRequest(ApiUrls.RouteUrls.sceneryTagUrl,
                RequestParams.ListParams.cityParams(city));
    }

    @Override
    protected void parseResponse(JSONObject object) throws JSONException {
        JSONArray tagArray = object.getJSONArray("data");
        if (tagArray != null) {
            tags = new ArrayList<>();
            for (int i = 0; i < tagArray.length(); ++i) {
                JSONObject obj = tagArray.getJSONObject(i);
                CityItem tag = new CityItem();
                tag.setId(obj.getInt("id"));
                tag.setName(obj.getString("name"));
                // Each child keeps only its id and name; deeper levels are not read.
                JSONArray subArray = obj.getJSONArray("childs");
                if (subArray != null) {
                    List<CityItem> subTags = new ArrayList<>();
                    for (int j = 0; j < subArray.length(); ++j) {
                        JSONObject subObj = subArray.getJSONObject(j);
                        CityItem subTag = new CityItem();
                        subTag.setId(subObj.getInt("id"));
                        subTag.setName(subObj.getString("name"));
                        subTags.add(subTag);
                    }
                    tag.setChildren(subTags);
                }
                tags.add(tag);
            }
        }
        // Set only after the whole tree is built, so a JSONException leaves it false.
        loaded = true;
        notifyDataChanged(this);
    }

    public ArrayList<CityItem> getTags() {
        return tags;
    }

    /**
     * Call only after isLoaded returns true, because tags is null before then. Group i holds the
     * children of getTags().get(i); for example, tags A(a1, a2) and B(b1) give [[a1, a2], [b1]].
     */
    public List<List<CityItem>> getTagGroups() {
        List<List<CityItem>> groups = new ArrayList<>();
        for (CityItem tag : tags) {
            groups.add(tag.getChildren());
        }
        return groups;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
