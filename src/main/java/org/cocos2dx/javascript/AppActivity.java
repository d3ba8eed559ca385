package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.javascript.tools.AdManager;
import org.cocos2dx.javascript.tools.BindCodeManager;
import org.cocos2dx.javascript.tools.FBLoginManager;
import org.cocos2dx.javascript.tools.tool;
import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The game's activity. It starts the managers once at creation, hands every activity result to
 * FBLoginManager (sign-in and share answers come back that way) and runs ad work on its own
 * worker thread.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity _appActivity;

    private static final ExecutorService myThread = Executors.newSingleThreadExecutor();

    public static void runOnMyThread(Runnable task) {
        myThread.execute(task);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _appActivity = this;
        FBLoginManager.init(this);
        AdManager.initAllAds(this);
        tool.getReferrer(this);
        BindCodeManager.readBindCode(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FBLoginManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        AdManager.onDestroy();
        super.onDestroy();
    }
}
