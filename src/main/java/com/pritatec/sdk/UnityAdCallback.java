package com.pritatec.sdk;

import com.unity3d.player.UnityPlayer;

/**
 * Forwards the end of an ad request to a Unity GameObject method as "position|code".
 */
class UnityAdCallback implements AdCallback {
    
    final BaseMainActivity activity;
    final String position;
    final String objName;
    final String funName;
    boolean succeeded;
    
    UnityAdCallback(BaseMainActivity activity, String position, String objName, String funName) {
        this.activity = activity;
        this.position = position;
        this.objName = objName;
        this.funName = funName;
        // The success flag starts true and only an ERROR result clears it.
        this.succeeded = true;
    }
    
    @Override
    public void result(AdResult result) {
        // Only CLOSE, UNDEFINED and ERROR send a message; other results, such as the CREATE that
        // doCreateAd reports first, are ignored. The flag is never set back, so once an ERROR
        // arrives every later message from this callback reads, for example, "NextLevel|1".
        switch(result) {
            case CLOSE:
            case UNDEFINED:
            case ERROR:
                if (result == AdResult.ERROR) {
                    succeeded = false;
                }                    
                // message format: "<position>|<0 on success, 1 on failure>"
                String msg = String.format("%s|%d", position, succeeded ? 0 : 1);
                UnityPlayer.UnitySendMessage(objName, funName, msg);
            break;
        }
    }
}
