// Stand-in for the Xiaomi ad SDK's worker factory: an ad service is not rebuilt here. Its workers
// answer a load later on the main thread (failed when the SDK was not initialised or the id is
// empty), show a plain coloured placeholder in the given container, report a tap on it as a click,
// dismiss splash and interstitial placeholders by themselves after a few seconds, and keep banners
// until recycled.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    private static final long DISMISS_DELAY = 5000;

    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new PlaceholderAdWorker(context, container, listener, type);
    }

    private static class PlaceholderAdWorker implements IAdWorker {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Context context;
        private final ViewGroup container;
        private final MimoAdListener listener;
        private final AdType type;
        private View adView = null;
        private boolean loaded = false;
        private boolean recycled = false;

        PlaceholderAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
            this.context = context;
            this.container = container;
            this.listener = listener;
            this.type = type;
        }

        @Override
        public void load(String adId) {
            load(adId, false);
        }

        @Override
        public void loadAndShow(String adId) {
            load(adId, true);
        }

        private void load(final String adId, final boolean showOnLoad) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!MimoSdk.isInitialised(context)) {
                        listener.onAdFailed("sdk not initialised");
                    } else if (TextUtils.isEmpty(adId)) {
                        listener.onAdFailed("empty ad id");
                    } else {
                        loaded = true;
                        listener.onAdLoaded(1);
                        if (showOnLoad) {
                            show();
                        }
                    }
                }
            });
        }

        @Override
        public void show() {
            if (recycled || !loaded || adView != null) {
                return;
            }
            adView = new View(context);
            adView.setBackgroundColor(type == AdType.AD_BANNER ? Color.BLUE
                    : type == AdType.AD_SPLASH ? Color.GREEN : Color.MAGENTA);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClick();
                }
            });
            container.addView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdPresent();
            if (type != AdType.AD_BANNER) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(adView);
                        adView = null;
                        listener.onAdDismissed();
                    }
                }, DISMISS_DELAY);
            }
        }

        @Override
        public void recycle() {
            recycled = true;
            handler.removeCallbacksAndMessages(null);
            if (adView != null) {
                container.removeView(adView);
                adView = null;
            }
        }
    }
}
