/*
 * Routes Unity ad requests onto the UI thread and reports their outcome back to Unity through
 * UnityAdCallback, while throttling the "NextLevel" position.
 */
package com.pritatec.sdk;

public class BaseMainActivity extends ImplBaseMainActivity {
    
    private int NextLevelCounter = 0;
    
    static {
        // Runs after the parent class has set its defaults and overwrites the shared statics, so
        // an opened banner now reloads after 15 s and a closed one after 30 s.
        AD_BANNER_TIME_RELOAD = 15000;
        AD_BANNER_TIME_CLOSE = 30000;    
    }
    
    public void unityShowAd (final String position, String objName, String funName) {
        createAdOnUiThread(position, new UnityAdCallback(this, position, objName, funName));
    }
    
    public boolean unityIsEnabledAd(String position) {
        return isAdEnabled(position);
    }
    
    @Override
    public void createAd(final String position, final AdCallback callback) {
        if ("NextLevel".equals(position)){
            // The counter belongs to the activity and is never reset: calls 1 and 2 get UNDEFINED
            // at once, call 3 loads after a 1 s delay, and the same happens at calls 6, 9 and so
            // on.
            NextLevelCounter++;
            // only every third "NextLevel" request actually shows an ad
            if (NextLevelCounter % 3 == 0){
                getWindow().getDecorView().postDelayed(new Runnable(){
                        @Override
                        public void run(){
                            BaseMainActivity.super.createAd(position, callback);
                        }
                    },1000);
            }
            else{
                if (callback != null){
                    callback.result(AdResult.UNDEFINED);
                }
            }
        }
        else{
            super.createAd(position, callback);
        }
    }
}
