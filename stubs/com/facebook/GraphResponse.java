// Stand-in for Facebook's SDK: a Graph API answer, a body or an error saying why there is none.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject body;
    private final String error;

    GraphResponse(JSONObject body, String error) {
        this.body = body;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return body;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response: body: " + body + ", error: " + error + "}";
    }
}
