// Stand-in for the Cocos2d-x engine's activity (not served on any reachable registry): a plain
// Activity whose "GL thread" is the main looper, so that script calls run in order there.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
