/*
 * Drives Facebook sign-in through MethodManager, answers the sign-in screen by hand, and checks
 * both the script lines and what isFBLogin reports. An answer passes through
 * AppActivity.onActivityResult and FBLoginManager to CallbackManager. CallbackManager posts the
 * delivery to the main looper, so answerSignIn idles both before and after answering. Setup signs
 * out first, so each test starts with no current token.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/** Facebook sign-in, sign-out, signed-in state, user info and friends. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
    /**
     * GraphRequest builds its /me answers from this profile, keeping only the names listed in its
     * fields parameter.
     */
    private static final String PROFILE = "{\"id\":\"42\",\"name\":\"Ann\","
            + "\"picture\":{\"data\":{\"url\":\"pic42.png\"}},\"friends\":{\"data\":[{\"id\":\"7\"}]}}";

    private AppActivity activity;

    @Before
    public void startSignedOut() throws Exception {
        activity = Host.start().get();
        // AccessToken's current token is static, so this sign-out clears whatever an earlier test
        // left behind.
        MethodManager.fbLogout();
        Host.settle();
        // Drops the intents started during launch, so the next started-for-result screen is the
        // sign-in screen.
        shadowOf(activity).clearNextStartedActivities();
    }

    /** Opens the sign-in screen through the script's fbLogin and answers it. */
    private void signIn(int resultCode, Intent answer) {
        MethodManager.fbLogin();
        answerSignIn(resultCode, answer);
    }

    private void answerSignIn(int resultCode, Intent answer) {
        // Lets work queued by fbLogin run, so that the sign-in screen has been started before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, screen.intent.getAction());
        // Feeds the answer to onActivityResult with the screen's request code. The idle below then
        // runs the callback that CallbackManager posted.
        shadowOf(activity).receiveResult(screen.intent, resultCode, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInSendsTheProfileToTheScript() {
        signIn(Activity.RESULT_OK, new Intent().putExtra("profile", PROFILE));

        // Only id, name and picture reach getUserInfo. Friends is in the profile but left out of
        // this answer.
        assertEquals(Collections.singletonList("window.getUserInfo({\"id\":\"42\",\"name\":\"Ann\","
                + "\"picture\":{\"data\":{\"url\":\"pic42.png\"}}})"), Host.scriptLines());
        assertEquals("1", MethodManager.isFBLogin());
    }

    @Test
    public void signInCancelledOrFailedSendsLoginError() {
        // A cancel and an OK answer carrying an error extra each give window.loginError().
        // CallbackManager checks the error extra before it looks at the result code.
        signIn(Activity.RESULT_CANCELED, null);
        signIn(Activity.RESULT_OK, new Intent().putExtra("error", "network down"));

        assertEquals(Arrays.asList("window.loginError();", "window.loginError();"), Host.scriptLines());
        assertEquals("0", MethodManager.isFBLogin());
    }

    @Test
    public void signOutOrExpiryClearsTheSignedInState() throws Exception {
        signIn(Activity.RESULT_OK, new Intent().putExtra("profile", PROFILE));
        assertEquals("1", MethodManager.isFBLogin());

        MethodManager.fbLogout();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0", MethodManager.isFBLogin());

        // A token expiring 50 ms ahead is set directly. After 100 ms it has expired, and isFBLogin
        // must read "0" for it.
        AccessToken.setCurrentAccessToken(new AccessToken("42", Collections.singleton("public_profile"),
                new JSONObject(PROFILE), new Date(System.currentTimeMillis() + 50)));
        Thread.sleep(100);

        assertEquals("0", MethodManager.isFBLogin());
    }

    @Test
    public void userInfoWithoutTokenIsOnlyLogged() {
        // With no current token, the user-info request fails and is only logged; nothing goes to
        // the script.
        MethodManager.getFBUserInfo();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.emptyList(), Host.scriptLines());
        assertTrue(Host.logged("FBLoginManager", "获取失败"));
    }

    @Test
    public void friendsWhileSignedOutWaitForTheSignIn() {
        // Signed out, the friends request opens the sign-in screen and sends nothing yet.
        // Answering that screen then yields the friends line.
        MethodManager.getFBUserFriends();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), Host.scriptLines());

        answerSignIn(Activity.RESULT_OK, new Intent().putExtra("profile", PROFILE));

        assertEquals("window.getFriends({\"friends\":{\"data\":[{\"id\":\"7\"}]}})", Host.scriptLines().get(1));
    }

    @Test
    public void friendsWhenSignedInComeFromTheProfile() {
        signIn(Activity.RESULT_OK, new Intent().putExtra("profile", PROFILE));

        MethodManager.getFBUserFriends();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("window.getFriends({\"friends\":{\"data\":[{\"id\":\"7\"}]}})", Host.scriptLines().get(1));
    }
}
