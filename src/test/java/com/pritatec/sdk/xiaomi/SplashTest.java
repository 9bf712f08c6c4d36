/*
 * Robolectric tests of the splash flow. Permissions are requested first, and no splash ad appears
 * until the user answers. Once they are granted, the splash ad runs. After it closes, or after it
 * fails to load under the plain Application, MainActivity must be started exactly once.
 */
package com.pritatec.sdk.xiaomi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pritatec.sdk.ImplBaseSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private static void grantPermissions() {
        // Marks every requested permission as granted on the application's shadow, so later
        // permission checks find nothing to ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ImplBaseSplashActivity.REQUEST_PERMISSIONS);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertStartsMainOnce(ShadowActivity splash) {
        // The first queued intent must open MainActivity, and nothing may be queued after it, so a
        // second start fails the check.
        Intent next = splash.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(splash.getNextStartedActivity());
    }

    @Test
    public void permissionsGrantedThenSplashAdClosesThenMainActivityStartsOnce() {
        ActivityController<ImplSplashActivity> controller = Robolectric.buildActivity(ImplSplashActivity.class).setup();
        ShadowActivity splash = shadowOf(controller.get());
        ShadowActivity.PermissionsRequest request = splash.getLastRequestedPermission();
        assertArrayEquals(ImplBaseSplashActivity.REQUEST_PERMISSIONS, request.requestedPermissions);
        splash.getNextStartedActivity(); // the permission dialog
        // Seven seconds with no answer from the user starts nothing, so the splash ad waits for
        // permissions.
        idle(7000);
        assertNull("no splash ad before the user answers", splash.getNextStartedActivity());

        grantPermissions();
        // Each 0 is PackageManager.PERMISSION_GRANTED, with one per requested permission.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, 0});
        idle(2000);
        assertNull("the splash ad is still showing", splash.getNextStartedActivity());
        idle(5000);
        // Pausing and resuming after the ad has closed must not add a second start of
        // MainActivity.
        controller.pause().resume();
        assertStartsMainOnce(splash);
    }

    @Test
    @Config(application = Application.class)
    public void splashAdFailsThenMainActivityStartsOnce() {
        grantPermissions();
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(ImplSplashActivity.class).setup().get());
        // Two seconds is enough for the failed load to hand over to MainActivity.
        idle(2000);
        assertStartsMainOnce(splash);
    }
}
