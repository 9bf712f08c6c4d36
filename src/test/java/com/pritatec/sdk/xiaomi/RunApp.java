package com.pritatec.sdk.xiaomi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pritatec.sdk.BaseMainActivity;
import com.pritatec.sdk.ImplBaseSplashActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app as its hosts would: the user grants the permissions, Android launches the splash
 * and then the activity it asks for, and the game asks for the ads of -Dpositions=A,B,..., one
 * every ten seconds.
 * Run with: mvn -q test -Dtest=RunApp -Dpositions=Settlement,BannerHome
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() {
        // With every permission already granted, the splash asks for none and goes on without a
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ImplBaseSplashActivity.REQUEST_PERMISSIONS);
        ImplSplashActivity splash = Robolectric.buildActivity(ImplSplashActivity.class).setup().get();
        // 10 s covers the splash ad, so the splash has started MainActivity by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        for (String position : System.getProperty("positions", "").split(",")) {
            // The empty default of the positions property splits into one empty name, which is
            // skipped here.
            if (!position.isEmpty()) {
                ((BaseMainActivity) UnityPlayer.currentActivity).unityShowAd(position, "AdManager", "OnAdResult");
                // Each ad gets 10 s to show and close before the next one is asked for.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            }
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only the SDK log and the messages to the game are printed.
            if ("MiliLog".equals(item.tag) || "Unity".equals(item.tag)) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
