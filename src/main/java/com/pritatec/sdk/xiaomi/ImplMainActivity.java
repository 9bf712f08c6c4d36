/*
 * Connects the Mimo ad SDK to the banner and interstitial hooks of BaseMainActivity, turning each
 * SDK listener event into an AdResult sent to the caller's AdCallback. A banner request adds a
 * fresh container to the banner area, and the worker loads and shows into it. On the first
 * presentation after a load, that container becomes the tracked banner and gets a close button. An
 * interstitial request recycles any previous interstitial worker, loads into the window's decor
 * view and shows once loaded. The fields carry the current workers and the presented banner
 * container between requests, listener callbacks and teardown.
 */
package com.pritatec.sdk.xiaomi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.pritatec.sdk.AdCallback;
import com.pritatec.sdk.AdOption;
import com.pritatec.sdk.AdResult;
import com.pritatec.sdk.BaseMainActivity;
import com.pritatec.sdk.MiliLog;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class ImplMainActivity extends BaseMainActivity {
    /**
     * Worker of the most recent banner request; the close button recycles it and sets it to null.
     */
    private IAdWorker bannerWorker = null;
    /**
     * Container of the banner that last presented; it is set only in onAdPresent, so a container
     * still loading is not tracked here.
     */
    private ViewGroup bannerView = null;

    /**
     * Held so the next interstitial request can recycle it before creating a new one.
     */
    private IAdWorker insertWorker = null;


    @Override
    protected void createAdBanner(String id,AdOption opt,final AdCallback callback) {
        try {
            doShowAdBanner(id,callback);
        } catch (Exception ex) {
            MiliLog.e("createAdBanner", ex);
            callback.result(AdResult.ERROR);
        }
    }

    @Override
    protected void destroyAdBanner() {
        super.destroyAdBanner();
        removeAdBannerViews();
    }

    /**
     * Does nothing until a banner has presented; a failing recycle is only logged, so the
     * container is still detached and cleared.
     */
    private void removeAdBannerViews() {
        if (bannerView != null) {
            try {
                bannerWorker.recycle();
            } catch (Exception ex) {
                MiliLog.e("removeWorker", ex);
            }
            getAdBannerView().removeView(bannerView);
            bannerView = null;
        }
    }

    private void doShowAdBanner(String id, final AdCallback callback) throws Exception {
        // A new container is made for every request, and the SDK renders into it; it fills the
        // whole banner area.
        FrameLayout view = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The container is in the banner area from now on, but only becomes bannerView once its ad
        // presents.
        getAdBannerView().addView(view, lp);

        // Set once the ad has loaded so that only the first presentation afterwards is handled
        final Boolean[] loadedFlag = {false};
        bannerWorker = AdWorkerFactory.getAdWorker(this, view, new MimoAdListener() {
            @Override
            public void onAdPresent() {
                MiliLog.d("banner-onAdPresent");
                // The flag lives in a one-element array because the anonymous listener can only
                // capture effectively final locals yet must clear it. Clearing it means repeated
                // presentations without a new load neither re-report OPEN and COMPLETE nor rebind
                // the close button.
                if (loadedFlag[0]) {
                    loadedFlag[0] = false;

                    MiliLog.d("banner-onAdPresent2");
                    // A banner has no separate playback end, so COMPLETE follows OPEN at once.
                    callback.result(AdResult.OPEN);
                    callback.result(AdResult.COMPLETE);
                    // The earlier presented container is detached so only the newest one stays
                    // tracked in the banner area.
                    if (bannerView != null) {
                        getAdBannerView().removeView(bannerView);
                    }
                    bannerView = view;
                    // findViewById searches the whole activity, so the close layout is inflated
                    // into this container only when no view with that id exists yet; otherwise the
                    // found button gets a new listener.
                    Button closeButton = findViewById(R.id.xiaomi_banner_close);
                    if (closeButton == null) {
                        LayoutInflater.from(ImplMainActivity.this).inflate(R.layout.xiaomi_banner_close, bannerView);
                        closeButton = findViewById(R.id.xiaomi_banner_close);
                    }
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                MiliLog.d("banner-close");
                                // Closing recycles and drops the worker and reports CLOSE; the
                                // container stays attached until removeAdBannerViews runs.
                                bannerWorker.recycle();
                                bannerWorker = null;
                                callback.result(AdResult.CLOSE);
                            } catch (Exception ex) {
                                MiliLog.e("banner close", ex);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdClick() {
                MiliLog.i("banner-onAdClick");
                callback.result(AdResult.CLICK);
            }

            @Override
            public void onAdDismissed() {
                MiliLog.d("banner-onAdDismissed");
                callback.result(AdResult.CLOSE);
            }

            @Override
            public void onAdFailed(String s) {
                MiliLog.e("banner-onAdFailed:" + s);
                callback.result(AdResult.ERROR);
            }

            @Override
            public void onAdLoaded(int i) {
                // Arms the next onAdPresent call.
                loadedFlag[0] = true;
                MiliLog.i("banner-onAdLoaded:" + i);
            }

            @Override
            public void onStimulateSuccess() {
                MiliLog.i("onStimulateSuccess");
            }
        }, AdType.AD_BANNER);

        MiliLog.d("showAdBanner");
        // Loads and displays in one call; every outcome arrives through the listener above.
        bannerWorker.loadAndShow(id);
    }




    @Override
    protected void createAdInsert(String id, AdOption opt,final AdCallback callback) {
        try {
            doShowAdInsert(id,callback);
        } catch (Exception ex) {
            MiliLog.e("create insert", ex);
            callback.result(AdResult.ERROR);
        }
    }

    private void doShowAdInsert(String id,final AdCallback callback) throws Exception {
        // Only one interstitial worker is kept; the old one is released before it is replaced.
        if (insertWorker != null) {
            insertWorker.recycle();
            insertWorker = null;
        }
        // The decor view is used as the parent so the interstitial can cover the whole activity
        // window.
        insertWorker = AdWorkerFactory.getAdWorker(this, (ViewGroup) getWindow().getDecorView(), new MimoAdListener() {
            @Override
            public void onAdPresent() {

                MiliLog.d("insert-onAdPresent");
                callback.result(AdResult.OPEN);
                callback.result(AdResult.COMPLETE);
            }

            @Override
            public void onAdClick() {

                MiliLog.i("insert-onAdClick");
                callback.result(AdResult.CLICK);
            }

            @Override
            public void onAdDismissed() {
                MiliLog.d("insert-onAdDismissed");
                callback.result(AdResult.CLOSE);
            }

            @Override
            public void onAdFailed(String s) {
                MiliLog.e("insert-onAdFailed:" + s);
                callback.result(AdResult.ERROR);
            }

            @Override
            public void onAdLoaded(int i) {
                MiliLog.i("insert-onAdLoaded:" + i);
                try {
                    // The ad is shown as soon as it loads; a failure to show is reported as ERROR.
                    insertWorker.show();
                } catch (Exception ex) {
                    MiliLog.e("error-onAdLoaded:", ex);
                    callback.result(AdResult.ERROR);
                }
            }

            @Override
            public void onStimulateSuccess() {
                MiliLog.i("onStimulateSuccess");
            }
        }, AdType.AD_INTERSTITIAL);

        // Only loads here; display happens in onAdLoaded.
        insertWorker.load(id);
    }
}
