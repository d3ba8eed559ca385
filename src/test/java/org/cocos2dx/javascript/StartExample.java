package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, run by the README's start command: the host installs and launches the app
 * (with the Play Store holding -Dreferrer, when given), the script says it is ready and makes a
 * few calls, and the script lines that came back are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        String referrer = System.getProperty("referrer");
        if (referrer != null) {
            Host.installPlayStore(referrer);
        }
        Host.start();

        MethodManager.javaTips("\"Hello\" from the script");
        System.out.println("getBindCode() -> \"" + MethodManager.getBindCode("1") + "\"");
        System.out.println("isFBLogin() -> \"" + MethodManager.isFBLogin() + "\"");
        MethodManager.setAdTimeOut();
        Host.settle();

        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        for (String line : Host.scriptLines()) {
            System.out.println("script <- " + line);
        }
    }
}
