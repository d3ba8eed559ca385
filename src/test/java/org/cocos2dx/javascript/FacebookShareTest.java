/*
 * Shares a link and an image through MethodManager. It checks the share screen that opens and the
 * script lines produced by that screen's answers. Each share call's work is idled off the main
 * looper before the started screen is read. CallbackManager posts the answers, so they also need
 * an idle before the lines are checked.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.facebook.share.widget.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** Sharing a link and an image on Facebook. */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {
    private AppActivity activity;

    @Before
    public void startApp() throws Exception {
        activity = Host.start().get();
    }

    /**
     * Takes the next screen started for a result, asserts that it carries the share action and
     * returns its intent so its extras can be read.
     */
    private Intent openedShareScreen() {
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShareDialog.ACTION_SHARE, screen.intent.getAction());
        return screen.intent;
    }

    @Test
    public void shareLinkOpensTheShareScreenAndReportsItsAnswers() {
        // The quotes around room7 are stripped before it is added to the share link. The image is
        // the launcher icon resource.
        MethodManager.fbShareLink("\"room7\"");
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = openedShareScreen();
        assertEquals(Uri.parse("http://share.example/room7"), screen.getParcelableExtra("content_url"));
        assertEquals(Uri.parse("android.resource://com.lblgame.puzzle2022.ad/mipmap/ic_launcher"),
                screen.getParcelableExtra("image_url"));

        // Three answers to the same screen: OK gives success, a cancel gives cancel, and an error
        // extra wins over RESULT_OK. The idle below runs all three in order.
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, new Intent());
        shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra("error", "boom"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("window.onFBShareSuccess()", "window.onFBShareCancel()",
                "window.onFBShareError(\"boom\")"), Host.scriptLines());
    }

    /**
     * Native graphics mode makes bitmap pixels and PNG encoding real, so the pixel checks below
     * hold meaning.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareImageSharesTheImageFlippedTopToBottom() throws Exception {
        // A 4x4 red bitmap whose bottom row (y = 3) is blue, saved as a PNG that the share call
        // reads back.
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        for (int x = 0; x < 4; x++) {
            image.setPixel(x, 3, Color.BLUE);
        }
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        MethodManager.fbShareIMG(file.getPath(), 4, 4);
        shadowOf(Looper.getMainLooper()).idle();

        List<Bitmap> photos = openedShareScreen().getParcelableArrayListExtra("photos");
        // Flipped top to bottom, blue row 3 lands at y = 4 - 1 - 3 = 0, and red row 0 lands at y =
        // 3.
        assertEquals(Color.BLUE, photos.get(0).getPixel(1, 0));
        assertEquals(Color.RED, photos.get(0).getPixel(1, 3));

        // A path with no file behind it must start no share screen.
        MethodManager.fbShareIMG(new File(activity.getCacheDir(), "none.png").getPath(), 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
