package com.tencent.ysdk.shell.libware.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer; callers read it with the opt* getters, which give defaults instead of throwing.
 */
public class SafeJSONObject extends JSONObject {
    public SafeJSONObject(String json) throws JSONException {
        super(json);
    }
}
