// Stand-in for Facebook's SDK: a Graph API request, answered on the main looper from the token's
// profile, since graph.facebook.com can't be reached here. For /me it hands back each field named
// in params.fields (the name before any '.') that the profile has.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final JSONObject parameters;
    private final Callback callback;

    private GraphRequest(AccessToken accessToken, String graphPath, JSONObject parameters, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject parameters, Callback callback) {
        return new GraphRequest(accessToken, graphPath, parameters, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(execute()));
    }

    private GraphResponse execute() {
        if (accessToken == null || accessToken.isExpired()) {
            return new GraphResponse(null, "An active access token must be used to query information about the current user.");
        }
        if (!"/me".equals(graphPath)) {
            return new GraphResponse(null, "Unknown path components: " + graphPath);
        }
        JSONObject body = new JSONObject();
        try {
            for (String field : parameters.optString("fields").split(",")) {
                String name = field.split("\\.")[0].trim();
                if (accessToken.getProfile().has(name)) {
                    body.put(name, accessToken.getProfile().get(name));
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
        return new GraphResponse(body, null);
    }
}
