// Stand-in for Facebook's SDK: the signed-in user's token, holding the profile the sign-in screen
// answered with, which the Graph stand-in answers from. Trackers hear of every change of the
// current token.
package com.facebook;

import org.json.JSONObject;

import java.util.Date;
import java.util.Set;

public final class AccessToken {
    private static AccessToken current;

    private final String userId;
    private final Set<String> permissions;
    private final JSONObject profile;
    private final Date expires;

    public AccessToken(String userId, Set<String> permissions, JSONObject profile, Date expires) {
        this.userId = userId;
        this.permissions = permissions;
        this.profile = profile;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        if (old != token) {
            AccessTokenTracker.tell(old, token);
        }
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    JSONObject getProfile() {
        return profile;
    }
}
