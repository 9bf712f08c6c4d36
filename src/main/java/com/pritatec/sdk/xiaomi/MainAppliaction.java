/*
 * Starts the Mimo ad SDK when the process starts, using the app id read from string resources.
 */
package com.pritatec.sdk.xiaomi;

import android.app.Application;

import com.pritatec.sdk.Utils;
import com.miui.zeus.mimo.sdk.MimoSdk;

public class MainAppliaction extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        MimoSdk.init(this, Utils.GetResString(this,R.string.mili_xiaomi_ad_app_id),"fake_app_key","fake_app_token");
    }
}
