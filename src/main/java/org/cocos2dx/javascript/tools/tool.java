/*
 * Static helpers used across the app: log wrappers, install-referrer reading, a Play Store
 * launcher, screen-height measurement and a text share to Messenger. getReferrer pulls a
 * seven-character bind code out of the referrer, writes it to the private file code.txt and asks
 * BindCodeManager to read it. The measurement helpers use AppActivity._appActivity, so they need
 * that activity to be set.
 */
package org.cocos2dx.javascript.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.javascript.AppActivity;

public class tool {
    private static final String TAG = "tool";

    private static final boolean isTest = true;

    /*
    日志输出函数
    * */
    public static void Log(String tag, String log) {
        // Debug level, always written under the caller's tag.
        Log.d(tag, log);
    }

    static void LogE(String tag, String log) {
        Log.e(tag, log);
    }

    /**
     * Returns right away; the referrer arrives later on the listener. The connection is closed
     * only on the OK branch.
     */
    public static void getReferrer(Context context) {
        try {
            //Initialize an InstallReferrerClient instance
            final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            //Connection established
                            try {

                                //Get referrer details
                                ReferrerDetails response = referrerClient.getInstallReferrer();
                                String referrer = response.getInstallReferrer();

                                //Check for a valid referrer
                                if (!TextUtils.isEmpty(referrer)) {
                                    // Decoded first so that an encoded form such as utm_content%3D
                                    // becomes searchable as utm_content=.
                                    referrer = URLDecoder.decode(referrer, "utf-8");

                                    Log.i("tool", "收到referrer: " + referrer);
                                    String bind_code_str = "utm_content=";
                                    int index_in_referrer = referrer.indexOf(bind_code_str);
                                    // 取 utm_content= 后面的 7 位绑定码
                                    referrer = referrer.substring(index_in_referrer, index_in_referrer + bind_code_str.length() + 7);
                                    referrer = referrer.substring(bind_code_str.length());
                                    Log.i("tool", "收到了BindCode: " + referrer);
                                    // MODE_PRIVATE replaces any earlier code.txt, so the latest
                                    // referrer wins.
                                    try (FileOutputStream fileOutputStream = context.openFileOutput("code.txt", Context.MODE_PRIVATE)) {
                                        fileOutputStream.write(referrer.getBytes(StandardCharsets.UTF_8));
                                        fileOutputStream.flush();
                                    }
                                    // When the activity does not exist yet, the code is only saved
                                    // to the file.
                                    if (AppActivity._appActivity != null)
                                        BindCodeManager.readBindCode(AppActivity._appActivity);
                                }
                            } catch (Exception e) {
                                Log.e("InstallReferrerHelper", e.toString());
                            } finally {
                                //Close the connection after receiving details
                                referrerClient.endConnection();
                            }

                            break;

                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            //API not available on the current Play Store app
                            Log.d("InstallReferrerHelper", "FEATURE_NOT_SUPPORTED");
                            break;

                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            //Connection couldn't be established
                            Log.d("InstallReferrerHelper", "SERVICE_UNAVAILABLE");
                            break;
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        } catch (Exception e) {
            Log.e("InstallReferrerHelper", e.toString());
        }
    }

    /**
     * The market URI is tied to the Play Store package. NEW_TASK lets a non-activity context start
     * it. Failures, such as no store being installed, are only logged.
     */
    public static void launchAppDetail(Context context, String appPkg) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            tool.Log(TAG, "跳转商店失败");
        }
    }

    /**
     * Real display height minus the height the app resources report. Example: 2400 real and 2280
     * reported gives 120 px. When getDpi fails it returns 0, and the result is then negative.
     */
    public static int getBottomStatusHeight() {
        int totalHeight = getDpi();

        int contentHeight = getScreenHeight(AppActivity._appActivity);

        return totalHeight - contentHeight;
    }

    /**
     * Despite the name, returns the display's real height in pixels, read through reflective
     * getRealMetrics, or 0 on any failure.
     */
    public static int getDpi() {
        Display display = ((WindowManager) AppActivity._appActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int dpi = 0;
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            dpi = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Sends plain text to the named Messenger share component; the subject is added only when
     * title is non-null. Returns true once the activity starts, and false when starting it throws.
     */
    public static boolean shareToMessengerSystem(Context context, String title, String text) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.facebook.orca", "com.facebook.messenger.intents.ShareIntentHandler"));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "shareToMessengerSystem: " + e.getMessage());
            return false;
        }
    }

}
