// Stand-in for the Unity engine's player (the engine is not rebuilt): it holds the current
// activity and logs each message sent to the game as "gameObject.method(message)" under tag Unity.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Unity delivers the message to the named object's method; this stub only logs it.
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
