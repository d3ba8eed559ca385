package org.cocos2dx.javascript;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.GetInstallReferrerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Does the host's part under Robolectric: what a device, its Play Store and the engine do. */
final class Host {
    /** Puts the Play Store on the device, its referrer service holding the given referrer. */
    static void installPlayStore(String referrer) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        playStore.setLongVersionCode(80837300);
        shadowOf(app.getPackageManager()).installPackage(playStore);
        ComponentName service = new ComponentName(playStore.packageName, GetInstallReferrerService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        GetInstallReferrerService.referrer = referrer;
        shadowOf(app).setComponentNameAndServiceForBindService(service,
                Robolectric.setupService(GetInstallReferrerService.class).onBind(null));
    }

    /** Gives the app a signing certificate, as installing it does, and launches AppActivity. */
    static ActivityController<AppActivity> launch() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo("com.lblgame.puzzle2022.ad").signatures =
                new Signature[]{new Signature("30820122")};
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        settle();
        return app;
    }

    /** The script says it is ready; the engine's bridge reaches the private method by reflection. */
    static void sayReady() throws Exception {
        Method sayReady = MethodManager.class.getDeclaredMethod("sayReady");
        sayReady.setAccessible(true);
        sayReady.invoke(null);
    }

    /** Starts the app as the README's start does: launched, and the script said it is ready. */
    static ActivityController<AppActivity> start() throws Exception {
        ActivityController<AppActivity> app = launch();
        sayReady();
        settle();
        return app;
    }

    /** Runs AppActivity's worker thread and the main looper until both have nothing left. */
    static void settle() throws Exception {
        for (int i = 0; i < 4; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AppActivity.runOnMyThread(done::countDown);
            done.await(5, SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The script lines that reached the engine, in order. */
    static List<String> scriptLines() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** Whether the given tag logged a line holding the given text. */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
