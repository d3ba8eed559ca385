// Stand-in for Facebook's SDK (its sign-in, Graph API and share screens need facebook.com, which
// these machines lack): holds the app id the app sets.
package com.facebook;

public final class FacebookSdk {
    private static String applicationId;

    public static void setApplicationId(String applicationId) {
        FacebookSdk.applicationId = applicationId;
    }
}
