// Stand-in for the Xiaomi ad SDK's ad worker interface (an ad service, not rebuilt).
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void load(String adId);

    void show();

    void loadAndShow(String adId);

    void recycle();
}
