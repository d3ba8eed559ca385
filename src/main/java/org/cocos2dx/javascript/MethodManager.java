/*
 * Static bridge between the Cocos JavaScript side and Android. Script-facing methods mostly strip
 * double quotes from string arguments and post work to the UI thread of AppActivity._appActivity,
 * handing it to FBLoginManager, AdManager, IronAdManager, BindCodeManager or tool. callCocos goes
 * the other way: it evaluates "window." plus the given string on the GL thread, but only once
 * cocosReady has been set by sayReady. Every method reads AppActivity._appActivity, so that
 * activity must already be set when any of them runs.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import org.cocos2dx.javascript.tools.AdManager;
import org.cocos2dx.javascript.tools.BindCodeManager;
import org.cocos2dx.javascript.tools.FBLoginManager;
import org.cocos2dx.javascript.tools.IronAdManager;
import org.cocos2dx.javascript.tools.tool;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;

public class MethodManager {
    private static String TAG = "MethodManager";

    /**
     * Copy of the last value returned by getBindCode; only that method writes it.
     */
    static String _bindCode = "";

    /**
     * Stays false until sayReady's runnable has run on the GL thread; while false, callCocos only
     * logs and drops the call.
     */
    private static boolean cocosReady;

    public static void goGooglePlay() {
        final String _packName = "com.lblgame.puzzle2022.ad";
        tool.launchAppDetail(AppActivity._appActivity, _packName);
    }

    public static void callCocos(final String _str) {
        // Prefixing "window." makes the string a call on a global script function, e.g.
        // "onSuccess(3);" becomes "window.onSuccess(3);".
        final String call_str = "window." + _str;
        if (cocosReady) {
            tool.Log(TAG, "callCocos: " + call_str);
            // evalString is posted to the GL thread because the Cocos script engine is driven from
            // that thread, and this method may be called from other threads.
            AppActivity._appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(call_str);
                }
            });
        } else {
            // The call is dropped rather than queued, so a callback sent before readiness never
            // reaches script.
            tool.Log(TAG,"Engine is not ready callCocos: " + _str);
        }
    }

    public static void javaCopy(final String _text) {
        // Removes every double quote, so a value that arrives as "abc" with quotes is copied as
        // abc.
        final String clipText = _text.replace("\"", "");
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clipboard access runs inside the UI-thread runnable; the clip label is "kk".
                ClipboardManager clipboard = (ClipboardManager) AppActivity._appActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("kk", clipText);
                clipboard.setPrimaryClip(clip);
            }
        });
    }

    public static void javaTips(final String _text) {
        // Same quote stripping as javaCopy before the text is shown as a short toast.
        final String tip = _text.replace("\"", "");
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppActivity._appActivity, tip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The flag flips only when the GL thread reaches this runnable, the same thread that later
     * runs evalString, so callCocos calls made before then are dropped.
     */
    private static void sayReady() {
        AppActivity._appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                cocosReady = true;
            }
        });
    }

    public static void fbLogin() {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FBLoginManager.Login(AppActivity._appActivity);
            }
        });
    }

    public static void fbLogout() {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FBLoginManager.Logout();
            }
        });
    }

    /**
     * Runs on the caller's thread and returns FBLoginManager's string unchanged.
     */
    public static String isFBLogin() {
        return FBLoginManager.isLogin();
    }

    public static void getFBUserInfo() {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A JSONException is only printed; the script side gets no error report from here.
                try {
                    FBLoginManager.getUserInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void getFBUserFriends() {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FBLoginManager.getUserFriends(AppActivity._appActivity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void inviteFBFriends() {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FBLoginManager.inviteFriends();
            }
        });
    }

    /**
     * Quotes are stripped from the link before it is shared, as in javaCopy.
     */
    public static void fbShareLink(final String _link) {
        final String _shareLink = _link.replace("\"", "");
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FBLoginManager.shareLink(AppActivity._appActivity,_shareLink);
            }
        });
    }

    /**
     * The name, width and height go through unchanged.
     */
    public static void fbShareIMG(final String _name, final int width, final int height) {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FBLoginManager.shareIMG(_name,width,height);
            }
        });
    }

    public static void setUserId(final String _userId) {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.setUserId(_userId);
            }
        });
    }

    /**
     * Runs on the caller's thread, not posted; it logs the type and count and forwards both.
     */
    public static void updateAdStatus(int _type, int _count) {
        tool.Log(TAG, "设置广告 " + _type + " 的数量为:" +  _count);
        AdManager.setADCount(_type, _count);
    }

    public static void fristLoadAds() {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.reloadAds();
            }
        });
    }

    public static void playAds() {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.playAd();
            }
        });
    }

    public static void showInterstitialAds() {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.showInterstitialAd();
            }
        });
    }

    public static void showOfferwall() {
        AppActivity._appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronAdManager.showOfferwall();
            }
        });
    }

    /**
     * Runs synchronously and ends in AdManager.onFailed, which calls back into script and reloads
     * ads.
     */
    public static void setAdTimeOut() {
        AdManager.onTimeOut();
    }

    /**
     * Returns BindCodeManager's in-memory code, which is empty until readBindCode has read it, and
     * caches it in _bindCode. Calling it also marks BindCodeManager, so any later successful read
     * pushes the code to script through Geted.
     */
    public static String getBindCode(String need) {
        _bindCode = BindCodeManager.getBindCode();
        tool.Log(TAG, "getBindCode: " + _bindCode);
        return _bindCode;
    }

    /**
     * Only empties code.txt; the code held in BindCodeManager and _bindCode keeps its value until
     * the next read.
     */
    public static void delBindCode() {
        BindCodeManager.delBindCode(AppActivity._appActivity);
    }

    /**
     * Runs on the caller's thread and returns tool's boolean result, passing "Lucky Popstar" along
     * with the path.
     */
    public static boolean shareToMessengerSystem(final String _path) {
        return tool.shareToMessengerSystem(AppActivity._appActivity, "Lucky Popstar", _path);
    }
}
