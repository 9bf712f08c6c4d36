/*
 * Robolectric tests that drive MainActivity through unityShowAd, back presses, lifecycle changes
 * and the main looper's clock. They then check two things: the messages the game received, which
 * sent() rebuilds from the lines UnityPlayer logs under tag Unity, and the activity's per-position
 * counters from getAdCount and getAdIdCount. launch() gives each test a fresh, resumed activity.
 * Time moves only when idle is called, so ad loads, dismissals and reload timers that are posted
 * to the main looper fire only then. Tests marked @Config(application = Application.class) run
 * under the plain Android Application, and under it the tests expect ad loads to fail.
 */
package com.pritatec.sdk.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.pritatec.sdk.AdResult;
import com.pritatec.sdk.LogEventMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that a test can pause and resume the same activity that launch() built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so every test begins with
        // it in the foreground.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Advances the main looper's clock by millis from now and runs each task that falls due in
     * that span. A delayed post therefore fires only when enough idle time has been added up.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The messages that the game got, as the Unity stand-in logs them. */
    private static List<String> sent() {
        // Robolectric clears ShadowLog between tests, so the list holds only this test's messages,
        // in the order they were sent.
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The log line for one answer, built to match UnityPlayer's "gameObject.method(message)"
     * format. For example, answer("Settlement", 0) gives "Game.OnAd(Settlement|0)".
     */
    private static String answer(String position, int code) {
        return "Game.OnAd(" + position + "|" + code + ")";
    }

    private void show(String position) {
        // Every request targets game object Game and method OnAd, which is the form answer()
        // expects.
        activity.unityShowAd(position, "Game", "OnAd");
    }

    private int created(String position) {
        // The number of CREATE results for the position, which these tests use as the count of
        // times its ad was requested.
        return activity.getAdCount(AdResult.CREATE, position);
    }

    /** The position's ad is asked for once more when the given time has passed, give or take 0.1 s. */
    private void assertCreatedAfter(String position, long millis) {
        // The steps add up: idle(millis - 100) then idle(200) covers the window from millis - 100
        // to millis + 100 after the call. For example, with 1000 the count must be unchanged at
        // 0.9 s and exactly one higher by 1.1 s.
        int before = created(position);
        idle(millis - 100);
        assertEquals(before, created(position));
        idle(200);
        assertEquals(before + 1, created(position));
    }

    private void pressBack() {
        // Both key events are dispatched, since Activity acts on the back key only when the key
        // comes up after a tracked key down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void insertVideoAndNativeInsertAnswerTheGameWhenTheyClose() {
        // After 1 s each ad is still open, so no answer has arrived yet. By 6 s it has been
        // dismissed and answered with code 0, and only then does the next position start.
        for (String position : new String[]{"Settlement", "DailyReward", "UnlockGame"}) {
            show(position);
            idle(1000);
            assertFalse(position + " is showing", sent().contains(answer(position, 0)));
            idle(5000);
            assertTrue(sent().contains(answer(position, 0)));
        }
        // Three answers in all, so opening an ad sends the game nothing.
        assertEquals(3, sent().size());
    }

    @Test
    public void positionWithNoConfigAnswersAtOnce() {
        // The answer comes back during the call itself, with no idle needed.
        show("Nothing");
        assertEquals(1, sent().size());
        assertEquals(answer("Nothing", 0), sent().get(0));
    }

    @Test
    @Config(application = Application.class)
    public void failedAdsAnswerWithErrorAndBannerRetriesAfterTenSeconds() {
        // Both requests fail under the plain Application. Timing: 100 ms here plus the 9800 + 200
        // inside assertCreatedAfter puts the banner's next request between 9.9 s and 10.1 s after
        // the first one.
        show("Settlement");
        show("BannerHome");
        idle(100);
        assertEquals(1, activity.getAdCount(AdResult.ERROR, "Settlement"));
        assertTrue(sent().contains(answer("Settlement", 1)));
        assertTrue(sent().contains(answer("BannerHome", 1)));
        assertCreatedAfter("BannerHome", 9900);
    }

    @Test
    public void bannerShowsWithCloseButtonAndReloadsOnSchedule() {
        show("BannerHome");
        idle(100);
        // The banner goes into the mili_banner_root container as exactly one child, and that child
        // holds the close button.
        ViewGroup container = activity.findViewById(R.id.mili_banner_root);
        assertEquals(1, container.getChildCount());
        assertNotNull(container.findViewById(R.id.xiaomi_banner_close));
        // an open banner reloads after 15 s
        assertCreatedAfter("BannerHome", 14900);

        // The clock now stands at 15.1 s, which is after the reload, and 100 ms more lets the
        // reloaded banner show before its close button is clicked.
        idle(100);
        activity.findViewById(R.id.xiaomi_banner_close).performClick();
        assertEquals(1, activity.getAdCount(AdResult.CLOSE, "BannerHome"));
        // The close is the game's first message, so neither the opening nor the reload of the
        // banner answered anything.
        assertEquals(answer("BannerHome", 0), sent().get(0));
        // a closed banner reloads after 30 s
        assertCreatedAfter("BannerHome", 30000);
    }

    @Test
    public void positionRules() {
        // An unconfigured position is neither enabled nor a banner.
        assertTrue(activity.unityIsEnabledAd("Settlement"));
        assertFalse(activity.unityIsEnabledAd("Nothing"));
        assertTrue(activity.isAdBanner("BannerHome"));
        assertTrue(activity.isAdBanner("BannerSettlement"));
        assertFalse(activity.isAdBanner("Settlement"));
        assertFalse(activity.isAdBanner("Nothing"));

        // "NextLevel": only every third request, a second later
        show("NextLevel");
        // The request count for the id goes 1, 2, 3, and only 3 % 3 == 0 passes. The first two
        // requests are answered at once, which gives two messages, and the third is created 1 s
        // later.
        show("NextLevel");
        show("NextLevel");
        assertEquals(2, sent().size());
        assertCreatedAfter("NextLevel", 1000);

        // BackToLobby has counter 2: the first request of its id is skipped, the second shows
        show("BackToLobby");
        // The id count here is 1, and 1 % 2 != 0, so the request is skipped and recorded as
        // UNDEFINED.
        assertEquals(1, activity.getAdCount(AdResult.UNDEFINED, "BackToLobby"));
        // The count is now 2, and 2 % 2 == 0, so this request goes on to open its ad without
        // adding a second UNDEFINED.
        show("BackToLobby");
        idle(100);
        assertEquals(1, activity.getAdCount(AdResult.OPEN, "BackToLobby"));
        assertEquals(1, activity.getAdCount(AdResult.UNDEFINED, "BackToLobby"));

        // TrySection has a delay of 2 s
        show("TrySection");
        assertCreatedAfter("TrySection", 2000);
    }

    @Test
    public void resumeAdOnlyAfterMoreThanTenSecondsAwayAndNotAfterAVideo() {
        // A 5 s absence is too short to bring a resume ad.
        controller.pause();
        idle(5000);
        controller.resume();
        assertEquals(0, created("position_ad_resume"));

        // The absence is long enough, but a video was shown just before leaving, so no resume ad
        // follows this return.
        show("DailyReward");
        controller.pause();
        idle(11000);
        controller.resume();
        assertEquals(0, created("position_ad_resume"));

        // This 11 s absence follows no new video, so exactly one resume ad is requested.
        controller.pause();
        idle(11000);
        controller.resume();
        assertEquals(1, created("position_ad_resume"));
    }

    @Test
    public void backShowsExitAdThenExitsWithinTenSeconds() {
        // The first press asks for the exit ad and keeps the activity open.
        pressBack();
        assertEquals(1, created("position_ad_exit"));
        assertFalse(activity.isFinishing());
        idle(9000);
        // A second press within 10 s finishes the activity without requesting the exit ad again.
        pressBack();
        assertEquals(1, created("position_ad_exit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logEventReachesUmeng() {
        // Both overloads of logEvent are called, and the map form is checked through the last
        // MiliLog line. A one-entry HashMap prints its contents as {level=3}.
        activity.logEvent("level", "3");
        LogEventMap map = new LogEventMap();
        map.put("level", "3");
        activity.logEvent("win", map);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MiliLog");
        assertTrue(logs.get(logs.size() - 1).msg.endsWith("map:{level=3}"));
    }

    @Test
    public void adStatisticsCountRequestsAndResults() {
        // Each show gets 6 s, which is enough for it to open and close before the next one starts.
        show("Settlement");
        idle(6000);
        show("Settlement");
        idle(6000);
        // Requests are counted per ad id, and an id that was never requested counts 0.
        assertEquals(2, activity.getAdIdCount("settlement_id"));
        assertEquals(0, activity.getAdIdCount("other_id"));
        assertEquals(2, activity.getAdCount(AdResult.OPEN, "Settlement"));
        assertEquals(2, activity.getAdCount(AdResult.CLOSE, "Settlement"));
        assertEquals(0, activity.getAdCount(AdResult.ERROR, "Settlement"));
        // An unused position reports 0 for any result rather than failing.
        assertEquals(0, activity.getAdCount(AdResult.CLICK, "Nothing"));
    }
}
