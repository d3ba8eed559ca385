// Stand-in for the Play Store app's install-referrer service (a host program these machines lack),
// as Google's install-referrer client binds it: it answers with the referrer the run gives it.
package com.google.android.finsky.externalreferrer;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class GetInstallReferrerService extends Service {
    /** The referrer the app was installed with, URL-encoded as the Play Store hands it on. */
    public static String referrer;

    @Override
    public IBinder onBind(Intent intent) {
        return new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", referrer);
                return answer;
            }
        };
    }
}
