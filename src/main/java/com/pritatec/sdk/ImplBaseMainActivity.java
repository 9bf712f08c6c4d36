/*
 * Drives ad display for the game activity. createAd checks permissions, builds an AdOption for a
 * named position and, after any configured delay, hands it to doCreateAd, which dispatches on the
 * ad type to overridable createAdX hooks. Every result passes through a wrapper that counts it per
 * result and position. Banner results reschedule a reload through one pending CachedAdBannerWorker
 * posted on the decor view. Lifecycle hooks add a resume ad after a long pause and an exit ad on
 * back, and Umeng analytics is set up and fed events.
 */
package com.pritatec.sdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImplBaseMainActivity extends OriginMainActivity {
    public static final String TYPE_AD_SPLASH = "splash";
    public static final String TYPE_AD_VIDEO = "video";
    public static final String TYPE_AD_BANNER = "banner";
    public static final String TYPE_AD_NATIVE_BANNER = "n_banner";
    public static final String TYPE_AD_CLEAR_BANNER = "c_banner";
    public static final String TYPE_AD_INSERT = "insert";
    public static final String TYPE_AD_CLEAR_INSERT = "c_insert";
    public static final String TYPE_AD_NATIVE_INSERT = "n_insert";
    public static final String AD_RESUME = "position_ad_resume";
    public static final String AD_EXIT = "position_ad_exit";
    
    /**
     * Delays in milliseconds before the next banner load after CLOSE, OPEN and ERROR results;
     * these are mutable statics shared by every instance, and a subclass may overwrite them.
     */
    public static int AD_BANNER_TIME_CLOSE = 60 * 1000;
    public static int AD_BANNER_TIME_RELOAD = 30 * 1000;
    public static int AD_BANNER_TIME_ERROR = 10 * 1000;
    
    /**
     * The minimum gap between onPause and onResume that triggers the resume ad, and the window in
     * which a second back press may exit.
     */
    public static int AD_INSERT_RESUME_DELAY = 10 * 1000;
    public static long AD_INSERT_EXIT_DELAY = 10 * 1000;
    
    public static String LAYOUT_BANNER_ROOT = "mili_layout_banner_root";
    /**
     * Permissions createAd requires before any ad; the array is empty by default, so the check
     * passes unless a subclass fills it.
     */
    public static String[] REQUEST_PERMISSIONS = new String[]{};
    private CachedAdBannerWorker mAdBannerWorker;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Umeng is initialised with no push secret and logging off, and automatic activity
        // duration tracking is turned off.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);        
    }

    /**
     * Starts at Long.MAX_VALUE so the difference in onResume is negative and no resume ad shows
     * before a first onPause.
     */
    private long pauseTime = Long.MAX_VALUE;
    private AdCallback mResumeAdCallback = new AdCallback() {
                @Override
                public void result(AdResult result) {
                }
            };    
    private AdCallback mExitAdCallback = new AdCallback() {
        @Override
        public void result(AdResult result) {
        }
    };
    
    @Override
    protected void onPause() {
        MiliLog.d("game-onPause");
        super.onPause();
        MobclickAgent.onPause(this);        
        pauseTime = System.currentTimeMillis();
    }
    
    @Override
    protected void onResume() {
        MiliLog.d("game-onResume");
        super.onResume();
        MobclickAgent.onResume(this);        
        // Example: paused at 0 and resumed at 12000 ms gives 12000 > 10000, so the resume ad is
        // requested; resumed at 8000 ms, it is not.
        if (isAdEnabled(AD_RESUME) && System.currentTimeMillis() - pauseTime > AD_INSERT_RESUME_DELAY) {
            createAd(AD_RESUME, mResumeAdCallback);
        }
    }    
    
    @Override
    protected void onDestroy() {
        destroyAdBannerWorker();
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the back press from reaching the parent
        // handling while the exit ad is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isExitAvailabled()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    private long validExitTime = 0;
    
    /**
     * Blocks exit and shows the exit ad at most once per AD_INSERT_EXIT_DELAY window: back at 0 ms
     * shows the ad and sets validExitTime to 10000, back at 4000 ms returns true, and back at
     * 12000 ms shows the ad again. With no exit ad configured it returns true.
     */
    protected boolean isExitAvailabled() {
        long t = System.currentTimeMillis();
        if (isAdEnabled(AD_EXIT) && t > validExitTime) {
            validExitTime = t + AD_INSERT_EXIT_DELAY;
            createAd(AD_EXIT, mExitAdCallback);
            return false;
        }
        return true;
    }    
    
    protected void destroyAdInsert(){}
    /**
     * Cancels the reload before clearing the container, otherwise a pending worker would put a
     * banner back.
     */
    protected void destroyAdBanner() {
        destroyAdBannerWorker();
        getAdBannerView().removeAllViews();
    }
    
    private ViewGroup adBannerView = null;
    /**
     * Inflates the banner layout into the content frame on first use and caches the
     * mili_banner_root view; the inflated layout must contain that id, otherwise adBannerView
     * stays null and the next call inflates again.
     */
    protected ViewGroup getAdBannerView() {
        if (adBannerView == null) {
            ViewGroup rootView = this.getWindow().getDecorView().findViewById(android.R.id.content);
            LayoutInflater inflater = LayoutInflater.from(this);
            int layoutID = getResources().getIdentifier(LAYOUT_BANNER_ROOT, "layout", getPackageName());
            if (layoutID <= 0 ){
               layoutID = R.layout.mili_layout_banner_root; 
            }            
            inflater.inflate(layoutID, rootView);
            adBannerView = findViewById(R.id.mili_banner_root);
        }
        return adBannerView;
    }
    

    /**
     * The default does nothing and never calls the callback, so no reload is scheduled until a
     * subclass reports a result.
     */
    protected void createAdBanner(String adid, AdOption option, AdCallback callback){
    }
    protected void createAdNativeBanner(String adid, AdOption option, AdCallback callback){
        createAdBanner(adid, option, callback);
    }    
    /**
     * By default, insert requests end with UNDEFINED, and so do native insert and video unless
     * those hooks are overridden; the callback must be non-null, which doCreateAd guarantees.
     */
    protected void createAdInsert(String adid, AdOption option, AdCallback callback){
        callback.result(AdResult.UNDEFINED);
    }
    protected void createAdNativeInsert(String adid, AdOption option, AdCallback callback){
        createAdInsert(adid, option, callback);        
    }
    protected void createAdVideo(String adid, AdOption option, AdCallback callback){
        createAdInsert(adid, option, callback);
    }
    public void createAdOnUiThread(final String position, final AdCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAd(position, callback);
            }
        });        
    }
    
    private void destroyAdBannerWorker(){
        if (mAdBannerWorker != null){
            getWindow().getDecorView().removeCallbacks(mAdBannerWorker);
            mAdBannerWorker = null;
        }
    }
    
    protected void doCreateAd(final AdOption option, final AdCallback callback) {
        try {
            final String position = option.getPosition();
            String adtype = option.getAdType();
            String adid = option.getAdId();
            MiliLog.d(String.format("createAd posotion:%s type:%s data:%s", position, adtype, option.getAdData()));
			
            // Wraps the caller's callback so every result, including those reported here, is
            // counted under its position in mAdCounterMap before being forwarded; a null callback
            // still gets counted.
            AdCallback newCallback = new AdCallback() {    
                    @Override
                    public void result(AdResult result) {
                        if (!mAdCounterMap.containsKey(result)){
                            mAdCounterMap.put(result, new HashMap<String, Integer>());
                        }
                        Map<String, Integer> posMap = mAdCounterMap.get(result);
                        int count = posMap.containsKey(position) ? posMap.get(position) : 0;
                        posMap.put(position, count + 1);
                        if (callback != null){
                            callback.result(result);
                        }
                    }
                };
            // Counts every request for this ad id, including disabled and cleared ones.
            int count = mAdIdCounter.containsKey(adid) ? mAdIdCounter.get(adid) : 0;
            mAdIdCounter.put(adid, count + 1);
            // CREATE is always the first result, so a disabled request records both CREATE and
            // UNDEFINED for its position.
            newCallback.result(AdResult.CREATE);
            if (!option.isCounterEnabled()) {
                MiliLog.d("counterEnabled:" + option.getAdCounter());
                newCallback.result(AdResult.UNDEFINED);
                return;
            }
            // The clear types are tested before the empty id check, so they work without an ad id.
            if (TYPE_AD_CLEAR_BANNER.equals(adtype)) {
                destroyAdBanner();
                newCallback.result(AdResult.UNDEFINED);
            } else if (TYPE_AD_CLEAR_INSERT.equals(adtype)) {
                destroyAdInsert();
                newCallback.result(AdResult.UNDEFINED);
            } else if (TextUtils.isEmpty(adtype) || TextUtils.isEmpty(adid)) {
                newCallback.result(AdResult.UNDEFINED);
            } else if (TYPE_AD_BANNER.equals(adtype) || TYPE_AD_NATIVE_BANNER.equals(adtype)) {
                // Drops any reload still pending from an earlier banner so only this banner's
                // schedule survives.
                destroyAdBannerWorker();
                // schedules the next banner load depending on how the current one ended
                AdCallback tmpCallback = new AdCallback() {
                    @Override
                    public void result(AdResult result) {
                        // Other results schedule nothing. Each worker reruns doCreateAd with the
                        // same option and the original callback, skipping the permission check and
                        // start delay, so a banner opened at t reloads at t +
                        // AD_BANNER_TIME_RELOAD and counts CREATE again.
                        switch(result) {
                            case CLOSE:
                                destroyAdBannerWorker();
                                mAdBannerWorker = new CachedAdBannerWorker(option, callback);
                                getWindow().getDecorView().postDelayed(mAdBannerWorker, AD_BANNER_TIME_CLOSE);
                                break;
                            case OPEN:
                                destroyAdBannerWorker();
                                mAdBannerWorker = new CachedAdBannerWorker(option, callback);
                                getWindow().getDecorView().postDelayed(mAdBannerWorker, AD_BANNER_TIME_RELOAD);
                                break;
                            case ERROR:
                                destroyAdBannerWorker();
                                mAdBannerWorker = new CachedAdBannerWorker(option, callback);
                                getWindow().getDecorView().postDelayed(mAdBannerWorker, AD_BANNER_TIME_ERROR);
                                break;
                        }
                        newCallback.result(result);
                    }
                };
                if (TYPE_AD_BANNER.equals(adtype)){
                    createAdBanner(adid, option, tmpCallback);
                }
                else if (TYPE_AD_NATIVE_BANNER.equals(adtype)){
                    createAdNativeBanner(adid, option, tmpCallback);
                }
            } else if (TYPE_AD_INSERT.equals(adtype)) {
                createAdInsert(adid, option, newCallback);
            } else if (TYPE_AD_VIDEO.equals(adtype)) {
                createAdVideo(adid, option, new AdCallback() {
                        @Override
                        public void result(AdResult result) {
                            // Clearing pauseTime keeps the return from a video from counting as a
                            // long pause until the next onPause.
                            if (result == AdResult.CLOSE){
                                pauseTime = Long.MAX_VALUE;
                            }
                            newCallback.result(result);
                        }
                    });
            } else if (TYPE_AD_NATIVE_INSERT.equals(adtype)) {
                createAdNativeInsert(adid, option, newCallback);
            } else {
                MiliLog.w("invalid ad type.");
                newCallback.result(AdResult.UNDEFINED);
            }
        } catch (Exception ex) {
            MiliLog.e("createAd", ex);
            if (callback != null){
                callback.result(AdResult.ERROR);
            }
        }
    }
    private class CachedAdBannerWorker implements Runnable {
        private AdOption cachedOption;
        private AdCallback cachedCallback;
        public CachedAdBannerWorker(AdOption option,AdCallback callback) {
            this.cachedOption = option;
            this.cachedCallback = callback;
        }
        @Override
        public void run() {
            doCreateAd(cachedOption, cachedCallback);
        }
    }
    
    public void createAd(final String position, final AdCallback callback) {
        // Any permission from REQUEST_PERMISSIONS still not granted aborts with ERROR and logs the
        // list.
        List<String> unGranted = Utils.GetRequestPermissions(this, REQUEST_PERMISSIONS);        
        if (unGranted.size() > 0) {
            if (callback != null)
            {
                callback.result(AdResult.ERROR);
            }
            
            MiliLog.e("request permission:" + TextUtils.join(",", unGranted));
            return;
        }
        final AdOption option = new AdOption(this, position);
        long delay = option.createDelayMillion();
        // A positive delay posts the request on the decor view; this runnable is not tracked, so
        // destroyAdBannerWorker does not cancel it.
        if (delay > 0){
            MiliLog.d("createAd-delay:" + delay);
            getWindow().getDecorView().postDelayed(new Runnable(){
                @Override
                public void run() {
                    doCreateAd(option, callback);
                }
            }, delay);
        } else {
            doCreateAd(option, callback);
        }
    }
    
    
    
    /**
     * Per ad id, the number of doCreateAd calls; per result, how often each position received it.
     * Both only grow for the life of the activity.
     */
    private Map<String, Integer> mAdIdCounter = new HashMap<String, Integer>();
    private Map<AdResult, Map<String, Integer>> mAdCounterMap = new HashMap<AdResult, Map<String, Integer>>();
    
    public int getAdIdCount(String adid)
    {
        return mAdIdCounter.containsKey(adid) ? mAdIdCounter.get(adid) : 0;
    }
    
    /**
     * Returns 0 when the result or position was never recorded.
     */
    public int getAdCount(AdResult result, String position)
    {
        return (mAdCounterMap.containsKey(result) && mAdCounterMap.get(result).containsKey(position)) ? mAdCounterMap.get(result).get(position) : 0;
    }
    
    public boolean isAdEnabled(String position) {
        return !TextUtils.isEmpty(new AdOption(this, position).getAdData());
    }
    public boolean isAdBanner(String position){
        AdOption option = new AdOption(this, position);
        String adtype = option.getAdType();
        return TYPE_AD_BANNER.equals(adtype) || TYPE_AD_NATIVE_BANNER.equals(adtype);
    }
    
    public void logEvent(String key, String value) {
        MiliLog.d("logEvent-key:" + key + ",string:" + value);
        MobclickAgent.onEvent(this, key, value);
    }    
    
    public void logEvent(String key, LogEventMap value) {
        MiliLog.d("logEvent-key:" + key + ",map:" + value);
        MobclickAgent.onEvent(this, key, value.toMap());
    } 
    
}
