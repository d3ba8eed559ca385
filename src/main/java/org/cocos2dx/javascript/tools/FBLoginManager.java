/*
 * Connects the Facebook SDK's login, Graph reads and share dialogs to the Cocos script side, and
 * sends each result back as a script call through MethodManager.callCocos. init must run first: it
 * sets the app id, registers the login callback, builds the share dialog and logs the key hash.
 * The host activity must pass its results to onActivityResult, or none of the SDK callbacks fire.
 * Login state sits in static fields (accessToken, isLoggedIn, friendsAfterLogin). getUserFriends
 * can start a sign-in and set friendsAfterLogin, and the login onSuccess then fetches the friends
 * once the token exists.
 */
package org.cocos2dx.javascript.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.lblgame.puzzle2022.ad.R;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2dx.javascript.MethodManager;
import org.json.JSONException;
import org.json.JSONObject;

public class FBLoginManager {
    private static String TAG = "FBLoginManager";

    /**
     * Receives login results through onActivityResult; it stays null until init runs.
     */
    private static CallbackManager callbackManager;

    /**
     * Held in a static field so the tracker is not lost while it updates accessToken.
     */
    private static AccessTokenTracker accessTokenTracker;

    /**
     * The read permissions a sign-in asks for; getPermissions filters this list against the
     * current token's grants.
     */
    private static List<String> _perList = Arrays.asList("public_profile", "user_friends");
    private static AccessToken accessToken;
    private static boolean isLoggedIn;
    /**
     * Set by getUserFriends when it has to sign in first, and cleared by Login or by the onSuccess
     * that uses it.
     */
    private static boolean friendsAfterLogin;

    private static CallbackManager shareCallbackManager;
    @SuppressLint("StaticFieldLeak")
    private static ShareDialog shareDialog;

    /**
     * Call once from the host activity before any other method here; the share and Graph calls
     * rely on the state it sets up.
     */
    public static void init(Activity _activity) {

        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        tool.Log(TAG, "FBSDK初始化完成");
        initFBLogin();
        initShare(_activity);
        getBase64(_activity);
    }


    /**
     * Every result goes to both callback managers. The null checks let this run before init
     * without failing.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (null != shareCallbackManager) {
            shareCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressWarnings("all")
    private static void initFBLogin() {
        // Each init call makes a new manager and registers a new callback on the shared
        // LoginManager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                tool.Log(TAG, "FBLogin: onSuccess");
                // Reads the SDK's current token, which sign-in has just set, rather than taking it
                // from loginResult.
                accessToken = AccessToken.getCurrentAccessToken();
                isLoggedIn = accessToken != null && !accessToken.isExpired();
                try {
                    // The user info goes out first; the waiting friends request runs after it, and
                    // each one answers on its own callback.
                    getUserInfo();
                    if (friendsAfterLogin) {
                        // Cleared before the call so a later sign-in does not fetch the friends a
                        // second time.
                        friendsAfterLogin = false;
                        getUserFriends(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                tool.Log(TAG, "FBLogin: onCancel");
                // Cancel and error both send the same loginError call, so the script side cannot
                // tell them apart.
                MethodManager.callCocos("loginError();");
            }

            @Override
            public void onError(FacebookException error) {
                tool.Log(TAG, "FBLogin: onError: " + error.toString());
                MethodManager.callCocos("loginError();");
            }
        });
        // Picks up a token cached from an earlier session, so isLogin can report "1" without a new
        // sign-in.
        getAcessToken();
    }

    @SuppressWarnings("all")
    private static void getAcessToken() {
        // The tracker updates accessToken only. isLogin() and getUserFriends() recompute
        // isLoggedIn from it, so a logout or an expired token reads as logged out.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                accessToken = currentAccessToken;
            }
        };
        accessToken = AccessToken.getCurrentAccessToken();
        tool.Log(TAG, "initFBLogin: accessToken" + accessToken);
        // A token that exists but has expired counts as logged out.
        isLoggedIn = accessToken != null && !accessToken.isExpired();

        if (isLoggedIn) {
            initInviteFriends();
        }

        tool.Log(TAG, "initFBLogin: isLoggedIn=>" + isLoggedIn);
    }

    public static void Login(Activity _activity) {
        tool.Log(TAG, "FBLogin: 开始登陆");
        // logOut() clears the current token first, so getPermissions() below takes its no-token
        // branch and asks for the whole _perList. A friends request waiting on an earlier
        // sign-in is dropped.
        friendsAfterLogin = false;
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(_activity, getPermissions());
    }

    public static void Logout() {
        tool.Log(TAG, "FBLogout: 退出登陆");
        LoginManager.getInstance().logOut();
    }

    /**
     * Returns a string flag for the script side: "1" when the cached token exists and has not
     * expired, otherwise "0".
     */
    public static String isLogin() {
        tool.Log(TAG, "isFBLogin: 接到ccc查询是否登陆状态的请求");
        isLoggedIn = accessToken != null && !accessToken.isExpired();
        return isLoggedIn ? "1" : "0";
    }

    /**
     * Returns the entries of _perList not yet granted to the current token, or all of them when
     * there is no token. Example: granted {public_profile} gives {user_friends}; no token gives
     * {public_profile, user_friends}.
     */
    private static Set<String> getPermissions() {
        tool.Log(TAG, "getFBPermissions: 获取权限列表");
        Set<String> _result = new HashSet<>();
        if (AccessToken.getCurrentAccessToken() != null) {
            Set<String> grantedPermissions = AccessToken.getCurrentAccessToken().getPermissions();
            for (String per_1 : FBLoginManager._perList) {
                int _k = 0;
                for (String per_2 : grantedPermissions) {
                    if (per_1.equals(per_2)) {
                        _k++;
                    }
                }
                // A count of zero means the current token does not hold this permission, so it has
                // to be asked for.
                if (_k <= 0) {
                    _result.add(per_1);
                }

            }

        } else {
            _result.addAll(FBLoginManager._perList);
        }

        return _result;
    }

    /**
     * Runs asynchronously. The script receives getUserInfo(json) only when the response carries a
     * JSON body; otherwise the error is just logged.
     */
    public static void getUserInfo() throws JSONException {
        tool.Log(TAG, "getFBUserInfo: accessToken: " + accessToken);

        // A read of /me asking for id, name and a 120x120 picture.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,picture.width(120).height(120)");
        GraphRequest req = GraphRequest.newGraphPathRequest(accessToken,
                        "/me",
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse graphResponse) {
                                tool.Log(TAG, "收到返回：" + graphResponse.toString());
                                if (graphResponse.getJSONObject() != null) {
                                    tool.Log(TAG, "getUserInfoCallback");
                                    tool.Log(TAG, graphResponse.getJSONObject() + "");
                                    // The JSON text goes in as the literal argument, for example
                                    // getUserInfo({"id":"…","name":"…",…}).
                                    MethodManager.callCocos("getUserInfo(" + graphResponse.getJSONObject() + ")");
                                } else {
                                    tool.Log(TAG, "获取失败： " + graphResponse.getError());
                                }
                            }
                        }
                );
        req.setParameters(parameters);
        req.executeAsync();
    }

    /**
     * _activity is used only when a sign-in has to start; the onSuccess path passes null because
     * the token is valid there.
     */
    public static void getUserFriends(Activity _activity) throws JSONException {
        tool.Log(TAG, "获取玩家好友");
        // Login() only opens the dialog, so the request waits for the sign-in's onSuccess.
        isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (!isLoggedIn) {
            Login(_activity);
            // Set after Login returns, because Login resets the flag to false first.
            friendsAfterLogin = true;
            return;
        }
        Bundle parameters = new Bundle();
        parameters.putString("fields", "friends");
        GraphRequest req = GraphRequest.newGraphPathRequest(accessToken,
                "/me",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse graphResponse) {
                        tool.Log(TAG, "FBUserFriendsJSONObject: " + graphResponse.getJSONObject());
                        // Sends even when the body is missing, in which case the argument becomes
                        // the text null.
                        MethodManager.callCocos("getFriends(" + graphResponse.getJSONObject() + ")");
                    }
                }
        );
        req.setParameters(parameters);
        req.executeAsync();
    }

    private static void initInviteFriends() {
        tool.Log(TAG, "initInviteFriends");
    }

    public static void inviteFriends() {
    }

    /**
     * Logs a Base64 SHA digest of each signing certificate of the named package, one line per
     * signature. Base64.DEFAULT adds a trailing newline to each value.
     */
    @SuppressLint("PackageManagerGetSignatures")
    private static void getBase64(Activity _act) {
        try {
            PackageInfo info = _act.getPackageManager().getPackageInfo(
                    "com.lblgame.puzzle2022.ad",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                tool.Log("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Share outcomes map to three script calls: onFBShareSuccess, onFBShareCancel and
     * onFBShareError(message).
     */
    @SuppressWarnings("all")
    private static void initShare(Activity _act) {
        shareCallbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(_act);
        shareDialog.registerCallback(shareCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                tool.Log(TAG, "分享成功: ");
                MethodManager.callCocos("onFBShareSuccess()");
            }

            @Override
            public void onCancel() {
                tool.Log(TAG, "用户取消分享: ");
                MethodManager.callCocos("onFBShareCancel()");
            }

            @Override
            public void onError(FacebookException error) {
                tool.Log(TAG, "分享错误: " + error.getMessage());
                // JSONObject.quote turns the message into a quoted, escaped script string, so a
                // message that contains quotes cannot break the call. A null message becomes the
                // string "null".
                MethodManager.callCocos("onFBShareError(" + JSONObject.quote(String.valueOf(error.getMessage())) + ")");
            }
        });
        tool.Log(TAG, "initShare: 初始化分享");

    }

    /**
     * Does nothing, and sends no callback, when the dialog cannot show link content. _urlid is
     * added to a fixed base without escaping.
     */
    public static void shareLink(Activity _act, String _urlid) {
        tool.Log(TAG, "share: " + _urlid);

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // 1.获取到内存中的mipmap_ic_launcher对象
            Resources r = _act.getResources();
            // 2.拼出图标的资源Uri
            Uri uri = Uri.parse(
                    ContentResolver.SCHEME_ANDROID_RESOURCE
                            + "://" + r.getResourcePackageName(R.mipmap.ic_launcher)
                            + "/" + r.getResourceTypeName(R.mipmap.ic_launcher)
                            + "/" + r.getResourceEntryName(R.mipmap.ic_launcher));

            String _combLinkVar = "http://share.example/" + _urlid;

            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(_combLinkVar))
                    .setImageUrl(uri)
                    .build();
            // shareDialog is created by init, so this needs init to have run on a live activity.
            shareDialog.show(content);
            tool.Log(TAG, "拉起Link分享: " + _combLinkVar);

        }
    }

    /**
     * width and height are only logged. A missing file returns quietly. Any failure ends in the
     * catch below and only prints a stack trace; this includes a file that does not decode, since
     * decodeFile then gives null.
     */
    public static void shareIMG(String _path, int width,int height) {
         try {
             tool.Log(TAG,"path: "+_path+" width: "+width+" height: "+height);
             File imgFile = new File(_path);

             if (!imgFile.exists()) {
                 return;
             }
             Bitmap ori_bitmap = BitmapFactory.decodeFile(_path);
             Bitmap tmp_bitmap = flipBitmap(ori_bitmap);

             // When flipBitmap made a new bitmap it has already recycled this one; a second
             // recycle() does nothing.
             ori_bitmap.recycle();

             // The flipped bitmap is built even when the dialog cannot show photos; in that case
             // it is neither shared nor recycled here.
             if (ShareDialog.canShow(SharePhotoContent.class)) {

                 SharePhoto photo = new SharePhoto.Builder()
                         .setBitmap(tmp_bitmap)
                         .build();
                 SharePhotoContent content = new SharePhotoContent.Builder()
                         .addPhoto(photo)
                         .build();
                 shareDialog.show(content);
                 tool.Log(TAG, "拉起图片分享: ");
             }

        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    // 上下翻转图片
    private static Bitmap flipBitmap(Bitmap origin) {

        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();

        Matrix matrix = new Matrix();
        // A scale of -1 on y mirrors the rows. For a 100x50 image, row 0 ends up as row 49.
        matrix.preScale(1f, -1f);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // If createBitmap handed back the input itself, it must not be recycled, since that is the
        // object being returned.
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }
}
