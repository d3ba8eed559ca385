// Stand-in for Facebook's SDK: a Graph API request, answered on the main looper from the token's
// profile, since graph.facebook.com can't be reached here. A read of /me hands back each field
// named in the "fields" parameter (the name before any '.') that the profile has; friends only
// when the token was granted user_friends.
package com.facebook;

import android.os.Bundle;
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
    private Bundle parameters = new Bundle();
    private final Callback callback;

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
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
            for (String field : parameters.getString("fields", "").split(",")) {
                String name = field.split("\\.")[0].trim();
                boolean granted = !name.equals("friends") || accessToken.getPermissions().contains("user_friends");
                if (granted && accessToken.getProfile().has(name)) {
                    body.put(name, accessToken.getProfile().get(name));
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
        return new GraphResponse(body, null);
    }
}
