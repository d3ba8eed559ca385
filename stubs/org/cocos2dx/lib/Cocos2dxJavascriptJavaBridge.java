// Stand-in for the Cocos2d-x engine's Java-to-script bridge (not served on any reachable registry):
// there is no script engine here, so each script line handed to it is logged under this class's
// name, where a run reads what reached the script.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
