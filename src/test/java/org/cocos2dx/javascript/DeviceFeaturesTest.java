/*
 * Calls MethodManager's device helpers from a started app and checks their effects through
 * Robolectric shadows: the clipboard, toasts, started intents and display sizes. The clipboard,
 * toast and display tests idle the main looper before asserting, so work queued there has run. The
 * intent tests read the started activity straight after the call.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import org.cocos2dx.javascript.tools.tool;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Copy, tip, store page, Messenger share and screen metrics. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFeaturesTest {
    private AppActivity activity;

    @Before
    public void startApp() throws Exception {
        activity = Host.start().get();
    }

    @Test
    public void javaCopyPutsTheTextWithoutQuotesOnTheClipboard() {
        // Double quotes are stripped, so "abc" 1 arrives on the clipboard as abc 1.
        MethodManager.javaCopy("\"abc\" 1");
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc 1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void javaTipsShowsAShortToastWithoutQuotes() {
        MethodManager.javaTips("\"Level\" cleared");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Level cleared", ShadowToast.getTextOfLatestToast());
        // The text has its quotes stripped the same way, and the toast must use the short
        // duration.
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void goGooglePlayOpensTheStorePage() {
        // No idle is needed: the store intent has been started by the time the call returns. It is
        // aimed at the Play Store app with this package's market URI.
        MethodManager.goGooglePlay();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.lblgame.puzzle2022.ad", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void shareToMessengerSystemSendsTheTextToMessenger() {
        // True once the send intent has started. The intent names Messenger's share handler
        // component directly and carries a fixed subject plus the given text.
        assertTrue(MethodManager.shareToMessengerSystem("join me"));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.facebook.orca", intent.getComponent().getPackageName());
        assertEquals("com.facebook.messenger.intents.ShareIntentHandler", intent.getComponent().getClassName());
        assertEquals("Lucky Popstar", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("join me", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareToMessengerSystemIsFalseWithoutMessenger() {
        // With checkActivities on, starting an intent that nothing resolves throws, as on a device
        // without Messenger. The helper must then return false.
        shadowOf(activity.getApplication()).checkActivities(true);

        assertFalse(MethodManager.shareToMessengerSystem("join me"));
    }

    @Test
    public void bottomStatusHeightIsTheRealHeightLessTheAppHeight() {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int appHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // With the real height set to the app height plus 120, getBottomStatusHeight returns real
        // minus app height: (appHeight + 120) - appHeight = 120.
        shadowOf(display).setRealHeight(appHeight + 120);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(120, tool.getBottomStatusHeight());
    }
}
