// Stand-in for Facebook's SDK: routes a screen's activity result to the callback registered for
// its request code in this manager, on the main looper as the SDK answers on the UI thread.
// An "error" extra in the result is an error; else RESULT_OK is a success and any other a cancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final int SHARE_REQUEST_CODE = 0xface + 1;

    /** Turns a screen's OK answer into the result its callback gets. */
    public interface Answer<RESULT> {
        RESULT read(Intent data) throws Exception;
    }

    private final Map<Integer, Route<?>> routes = new HashMap<>();

    public <RESULT> void register(int requestCode, FacebookCallback<RESULT> callback, Answer<RESULT> answer) {
        routes.put(requestCode, new Route<>(callback, answer));
    }

    public boolean onActivityResult(int requestCode, final int resultCode, final Intent data) {
        final Route<?> route = routes.get(requestCode);
        if (route == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> route.deliver(resultCode, data));
        return true;
    }

    private static class Route<RESULT> {
        final FacebookCallback<RESULT> callback;
        final Answer<RESULT> answer;

        Route(FacebookCallback<RESULT> callback, Answer<RESULT> answer) {
            this.callback = callback;
            this.answer = answer;
        }

        void deliver(int resultCode, Intent data) {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else {
                RESULT result;
                try {
                    result = answer.read(data);
                } catch (Exception e) {
                    callback.onError(new FacebookException(e.toString()));
                    return;
                }
                callback.onSuccess(result);
            }
        }
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
