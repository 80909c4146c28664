/*
 * Turns server JSON into instruction objects. The constructor reads six fields with optInt and
 * optString, so a missing key gives 0 or an empty string, never an exception.
 */
package com.tencent.ysdk.module.antiaddiction.impl.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One anti-addiction instruction as the server sends it.
 */
public class SingleInstructionModel {
    public int type;
    public String title;
    public String content;
    public String url;
    public String ruleFamily;
    public String ruleName;

    public SingleInstructionModel(JSONObject json) {
        type = json.optInt("type");
        title = json.optString("title");
        content = json.optString("content");
        url = json.optString("url");
        ruleFamily = json.optString("ruleFamily");
        ruleName = json.optString("ruleName");
    }

    /** The "instructions" array of a judgement; null when there is none. */
    public static List<SingleInstructionModel> parseList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<SingleInstructionModel> list = new ArrayList<>();
        // Array entries that are not JSON objects are skipped, so the list can be shorter than the
        // array. An empty array gives an empty list, not null.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new SingleInstructionModel(item));
            }
        }
        return list;
    }
}
