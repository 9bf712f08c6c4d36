/*
 * Shows a Mimo splash ad one second after showAdSplash is called and sends the SDK's listener
 * events to the AdCallback as AdResult values. MainActivity is the class returned to
 * BaseSplashActivity as the main activity. Exceptions while creating or starting the worker are
 * reported as ERROR.
 */
package com.pritatec.sdk.xiaomi;

import android.app.Activity;
import android.view.ViewGroup;

import com.pritatec.sdk.AdCallback;
import com.pritatec.sdk.AdResult;
import com.pritatec.sdk.BaseSplashActivity;
import com.pritatec.sdk.MiliLog;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class ImplSplashActivity extends BaseSplashActivity {
    /**
     * Kept so a repeated splash request recycles the previous worker before creating a new one.
     */
    private IAdWorker splashWorker = null;

    @Override
    protected Class<? extends Activity> getMainActivity(){
        return MainActivity.class;
    }

    @Override
    protected void showAdSplash(final String id,final AdCallback callback) {
        // postDelayed runs the Runnable on the UI thread after 1000 ms, so ad creation happens
        // there and its exceptions are caught inside the Runnable.
        this.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    doShowAdSplash(id,callback);
                }catch (Exception ex){
                    MiliLog.e("splash",ex);
                    callback.result(AdResult.ERROR);
                }
            }
        },1000);

    }

    private void doShowAdSplash(String id,final AdCallback callback) throws Exception {
        if (splashWorker != null) {
            splashWorker.recycle();
            splashWorker = null;
        }
        // The worker is attached to the decor view so the splash can cover the whole window.
        splashWorker = AdWorkerFactory.getAdWorker(this, (ViewGroup) getWindow().getDecorView(), new MimoAdListener() {
            @Override
            public void onAdPresent() {
                // 开屏广告展示
                MiliLog.d("splash-onAdPresent");
                // OPEN and COMPLETE are reported together when the splash appears.
                callback.result(AdResult.OPEN);
                callback.result(AdResult.COMPLETE);
            }

            @Override
            public void onAdClick() {
                // 开屏广告被点击
                MiliLog.i("splash-onAdClick");
                callback.result(AdResult.CLICK);
            }

            @Override
            public void onAdDismissed() {
                // 开屏广告展示结束
                MiliLog.d("splash-onAdDismissed");
                callback.result(AdResult.CLOSE);
            }

            @Override
            public void onAdFailed(String s) {
                // 开屏广告展示失败
                MiliLog.e("splash-onAdFailed:" + s);
                callback.result(AdResult.ERROR);
            }

            @Override
            public void onAdLoaded(int i) {
                // Nothing further is needed here, because loadAndShow displays the ad itself.
                MiliLog.i("splash-onAdLoaded:" + i);
            }

            @Override
            public void onStimulateSuccess() {
                // 激励广告播放完成
                MiliLog.i("onStimulateSuccess");
            }
        }, AdType.AD_SPLASH);

        splashWorker.loadAndShow(id);
    }

}
