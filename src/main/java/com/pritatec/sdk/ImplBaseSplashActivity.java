/*
 * Shows a splash ad once the required permissions are settled, then opens the main activity once.
 * The ad comes from a "type:id" string resource; only the splash type reaches the showAdSplash
 * hook, and any other outcome reports ERROR. The splash callback, the pause state and onResume
 * together decide when launchMainActivity runs.
 */
package com.pritatec.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public class ImplBaseSplashActivity extends Activity {
    public static final String AD_SPLASH = "position_ad_splash";
    public static String[] REQUEST_PERMISSIONS = new String[]{
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };
    public static int REQUEST_CODE_PERMISSION = 99;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When permissions are still needed, the splash waits for onRequestPermissionsResult,
        // which shows it whatever the user granted.
        if (!Utils.NeedRequestPermissions(this, REQUEST_CODE_PERMISSION, REQUEST_PERMISSIONS)){
            showAdSplash();
        }
    }
    
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            showAdSplash();
        }
    }
    private void showAdSplash() {
        try {
            String adsplash = Utils.GetResString(this, AD_SPLASH);
            // Example: "splash:abc" gives type "splash" and id "abc", and a value without a colon
            // gives an empty id. Any exception reports ERROR, so the app still moves on.
            String[] arry = adsplash.split(":");
            String adtype = arry[0];
            String adid = arry.length > 1 ? arry[1] : "";
            if (ImplBaseMainActivity.TYPE_AD_SPLASH.equals(adtype)) {
                showAdSplash(adid, splashCallback);
            } else {
                MiliLog.e("createAd>invalid ad type.");
                splashCallback.result(AdResult.ERROR);
            }
        } catch (Exception ex) {
            MiliLog.e("createAd", ex);
            splashCallback.result(AdResult.ERROR);
        }
    }
    private boolean isPaused = false;
    private boolean isSplashClosed = false;
    
    protected void onPause() {
        MiliLog.d("onPause");
        super.onPause();
        isPaused = true;
    }
    
    protected void onResume() {
        MiliLog.d("onResume");
        super.onResume();
        isPaused = false;
        // Completes a launch that was deferred because the splash ended while the activity was
        // paused.
        if (isSplashClosed) {
            launchMainActivity();
        }
    }
    
    /**
     * The default ends at once with UNDEFINED, so the main activity still starts when a subclass
     * does not override this.
     */
    protected void showAdSplash(String adid, AdCallback callback) {
        callback.result(AdResult.UNDEFINED);
    }
    
    private boolean isLaunched = false;
    private void launchMainActivity() {
        // Guards against a second launch, since CLICK, CLOSE and onResume can each call this.
        if (isLaunched) {
            return;
        }
        isLaunched = true;
        Class<? extends Activity> mainActivityClass = getMainActivity();
        // With the default null main activity, the splash only finishes.
        if (mainActivityClass != null) {
            Intent i = new Intent(this, mainActivityClass);
            startActivity(i);
        }
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed so the splash cannot be left early.
        if (KeyEvent.KEYCODE_HOME != keyCode && KeyEvent.KEYCODE_BACK != keyCode) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    
    private AdCallback splashCallback = new AdCallback() {
        @Override
        public void result(AdResult result) {
            switch (result) {
                case CLICK:
                    launchMainActivity();
                    break;
                case CLOSE:
                case UNDEFINED:
                case ERROR:
                    isSplashClosed = true;
                    // CLICK launches even while paused; the other outcomes wait for onResume when
                    // paused.
                    if (!isPaused) {
                        launchMainActivity();
                    }
            }                    
        }
    };
    
    protected Class<? extends Activity> getMainActivity(){
        return null;
    }
}
