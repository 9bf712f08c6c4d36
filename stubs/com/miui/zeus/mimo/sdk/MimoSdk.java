// Stand-in for the Xiaomi (Mimo) ad SDK's entry point: an ad service is not rebuilt here. It only
// remembers which application called init with an app id, which the stand-in ad workers require.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

public class MimoSdk {
    private static Context application = null;

    public static void init(Context context, String appId, String appKey, String appToken) {
        application = TextUtils.isEmpty(appId) ? null : context.getApplicationContext();
    }

    public static boolean isInitialised(Context context) {
        return application != null && application == context.getApplicationContext();
    }
}
