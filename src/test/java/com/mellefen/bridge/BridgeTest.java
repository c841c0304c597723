/*
 * Robolectric tests that drive the splash, the game activity and the MyActivityUtils bridge. They
 * check behaviour only through the log lines written under the tags ECSplashMgr, ECAd, ECUnionSDK,
 * smil, MySplashActivity and Cocos2dxJS. Each test starts from a bridge whose static fields were
 * reset by reflection, usually launches a game activity with startGame, then calls bridge methods
 * and runs the loopers with Launch.waitMs so that delayed callbacks fire. ShadowLog.clear is used
 * where only the lines after some point matter.
 */
package com.mellefen.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /** The game activity under another package name, for channelFlag. */
    public static class PackageActivity extends AppActivity {
        /**
         * This is static because Robolectric creates the activity itself, so it must be set before
         * startGame builds the instance that reports it.
         */
        static String packageName;

        @Override
        public String getPackageName() {
            return packageName;
        }
    }

    /** The bridge keeps static state that outlives a test in this JVM: start each test afresh. */
    @Before
    public void freshBridge() throws Exception {
        // Each name is reset to the value at the same index in values. The names must match the
        // bridge's static fields exactly, or getDeclaredField throws NoSuchFieldException and
        // every test fails in setup.
        String[] names = {"instance", "mActivity", "mRewardVideoTime", "mFullVideoTime"};
        Object[] values = {null, null, 0L, 0L};
        for (int i = 0; i < names.length; i++) {
            Field field = MyActivityUtils.class.getDeclaredField(names[i]);
            field.setAccessible(true);
            // The receiver is null, which works only because these fields are static.
            field.set(null, values[i]);
        }
    }

    private static List<String> logs(String tag) {
        // Returns the messages for one tag in the order they were logged; they accumulate until
        // ShadowLog.clear is called.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static long count(String tag, String msg) {
        // Counts exact matches only, which is how the tests tell a first load from a reload of the
        // same slot.
        return logs(tag).stream().filter(msg::equals).count();
    }

    /** The game activity started and its ads loaded, as after the splash. */
    private static ActivityController<? extends AppActivity> startGame(Class<? extends AppActivity> cls) {
        // setup runs create, start, postCreate, resume and visible. The 1000 ms wait then covers
        // ECAd's one-second load delay and the banner's delayed show.
        ActivityController<? extends AppActivity> game = Robolectric.buildActivity(cls).setup();
        Launch.waitMs(1000);
        return game;
    }

    @Test
    public void launchShowsSplashThenHandsOverToAppActivity() {
        Activity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
        assertEquals(List.of("showSplash 100000789"), logs("ECSplashMgr"));
        assertEquals(List.of("splash onAdReady", "splash onAdShow"), logs("MySplashActivity"));
        // 3000 ms is ECSplashMgr's delay before it starts the entry activity and finishes the
        // splash.
        Launch.waitMs(3000);
        assertTrue(splash.isFinishing());
        // The started component is whatever entry class name ECSplashMgr was given, so this pins
        // it to AppActivity.
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameStartCreatesAdsLogsInPreloadsVideosAndShowsBanner() {
        startGame(AppActivity.class);
        List<String> ads = logs("ECAd");
        // subList(0, 6) fixes the order of the first six lines: all three ads are created before
        // any load, and the full video loads before the reward video. Later lines are checked only
        // by contains.
        assertEquals(List.of("BANNER created", "REWARDVIDEO created", "FULLVIDEO created",
                "FULLVIDEO loadAd 100000787", "REWARDVIDEO loadAd 100000790", "BANNER showAd 100000788"), ads.subList(0, 6));
        assertTrue(ads.contains("BANNER visible true"));
        // "login onSuccess " with its trailing space must match a whole line exactly.
        assertTrue(logs("smil").containsAll(List.of("login onSuccess ", "fullVideo onAdReady",
                "rewardVideo onAdReady", "banner onAdReady", "banner onAdShow")));
    }

    @Test
    public void loginLogsUserInfoOrFailure() throws Exception {
        startGame(AppActivity.class);
        // The user id is a random UUID kept in shared preferences, so only the two ends of the
        // line are compared.
        assertTrue(logs("smil").stream().anyMatch(msg -> msg.startsWith("UserInfo{userId=") && msg.endsWith("userName=Guest}")));
        // Resetting the fields leaves no bound activity, so login should get ECUnionSDK's
        // null-activity failure. That answer is posted to the main looper, hence waitMs(0).
        freshBridge(); // no activity bound
        ShadowLog.clear();
        MyActivityUtils.login();
        Launch.waitMs(0);
        assertEquals(List.of("login onFailure errMsg=no activity to sign in from"), logs("smil"));
    }

    @Test
    public void rewardVideoShowsRewardsOnGLThreadAndReloadsOnClose() {
        startGame(AppActivity.class);
        // ECAd plays a ready video as one posted task: show, then reward, then dismissal.
        // waitMs(0) is enough, and the thread name GLThread in the expected line shows the reward
        // reached the script through runOnGLThread.
        MyActivityUtils.getInstance().showVideoAd();
        Launch.waitMs(0);
        assertEquals(List.of("evalString on GLThread: window.java2js.videoCb()"), logs("Cocos2dxJS"));
        // The second load of the same slot shows that closing the video triggered a reload. Its
        // answer needs the further 1000 ms below.
        assertEquals(2, count("ECAd", "REWARDVIDEO loadAd 100000790"));
        Launch.waitMs(1000);
        assertEquals(2, count("smil", "rewardVideo onAdReady"));
    }

    @Test
    public void fullVideoShowsWhenReadyAndReloadsOnClose() {
        startGame(AppActivity.class);
        MyActivityUtils.getInstance().showFullAd();
        Launch.waitMs(0);
        assertTrue(logs("smil").containsAll(List.of("fullVideo onAdShow", "fullVideo onAdDismissed")));
        // A count of 2 means the preload plus one reload after the dismissal.
        assertEquals(2, count("ECAd", "FULLVIDEO loadAd 100000787"));
    }

    /** Not ready: reload at most once in 3000 ms, a skipped call keeps the window; each video has its own. */
    @Test
    @Config(instrumentedPackages = "com.mellefen.bridge") // its System.currentTimeMillis follows SystemClock
    public void reloadWindowsWhenNotReady() {
        // No wait follows setup, so neither video is loaded yet and each show call takes the
        // not-ready path.
        Robolectric.buildActivity(AppActivity.class).setup(); // the preloads are still under way
        MyActivityUtils bridge = MyActivityUtils.getInstance();
        bridge.showVideoAd();
        // The count is 2: the preload plus one reload, which opens a 3000 ms window for the reward
        // video. The full video's own reload just below shows the windows are separate.
        assertEquals(2, count("ECAd", "REWARDVIDEO loadAd 100000790"));
        bridge.showFullAd();
        assertEquals(2, count("ECAd", "FULLVIDEO loadAd 100000787"));
        // Worked times after the first reload: calls at 2500 ms and at exactly 3000 ms log no
        // load, and the call at 3001 ms does. So the window is strictly longer than 3000 ms, and
        // the skipped calls did not restart it.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
        bridge.showVideoAd();
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        bridge.showVideoAd();
        assertEquals(2, count("ECAd", "REWARDVIDEO loadAd 100000790"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        bridge.showVideoAd();
        assertEquals(3, count("ECAd", "REWARDVIDEO loadAd 100000790"));
        // The substring matches the reward slot 100000790 but not the full-video slot 100000787.
        // So this proves that no reward show was attempted while the video was not ready.
        assertEquals(0, logs("ECAd").stream().filter(msg -> msg.contains("showAd 10000079")).count());
    }

    @Test
    public void bannerVisibilityFollowsSetBannerShow() {
        startGame(AppActivity.class);
        ShadowLog.clear();
        // Each call is expected to reach ECAd.setVisibility directly, with nothing else logged
        // under ECAd in between.
        MyActivityUtils.getInstance().setBannerShow(false);
        MyActivityUtils.getInstance().setBannerShow(true);
        assertEquals(List.of("BANNER visible false", "BANNER visible true"), logs("ECAd"));
    }

    @Test
    public void levelEventsAndChannelCallsReachTheSdk() {
        startGame(AppActivity.class);
        ShadowLog.clear();
        MyActivityUtils bridge = MyActivityUtils.getInstance();
        bridge.startLevel("3");
        bridge.finishLevel("win");
        bridge.failLevel("lose");
        assertFalse(MyActivityUtils.isShowBlock());
        bridge.jumpSpecialArea();
        bridge.showClDialog();
        // Two isShowBlock lines are expected before jumpSpecialArea, so the check is reached twice
        // by the time jumpSpecialArea logs; adding or removing a call there changes this list.
        assertEquals(List.of("startLevel 3", "finishLevel win", "failLevel lose", "isShowBlock", "isShowBlock",
                "jumpSpecialArea", "showClDialog"), logs("ECUnionSDK"));
    }

    @Test
    public void channelFlagFollowsPackageName() {
        // With no activity bound, channelFlag gives 0 and getChannel gives 1.
        assertEquals(0, MyActivityUtils.getInstance().channelFlag());
        assertEquals(1, MyActivityUtils.getChannel());
        String[] packages = {"com.mellefen.game.mi", "com.mellefen.game.nearme.gamecenter", "com.mellefen.game"};
        // Each startGame rebinds the singleton to the new activity. Worked values: the .mi package
        // gives 1, the .nearme.gamecenter package gives 2, and the plain package gives 3 % 3 = 0,
        // the same as with no activity.
        for (int flag = 1; flag <= 3; flag++) {
            PackageActivity.packageName = packages[flag - 1];
            startGame(PackageActivity.class);
            assertEquals(flag % 3, MyActivityUtils.getInstance().channelFlag());
        }
    }

    @Test
    public void lifecycleReachesSdkAndEveryAd() {
        ActivityController<? extends AppActivity> game = startGame(AppActivity.class);
        // Each controller step calls the matching Activity callback, which AppActivity relays.
        // saveInstanceState reaches only the ads, since ECUnionSDK has no such method, so it
        // appears only in the per-ad list below.
        game.pause().saveInstanceState(new Bundle()).stop().restart().resume();
        game.newIntent(new Intent("again"));
        game.configurationChange(new Configuration());
        // The shadow is used because onActivityResult is protected. RESULT_OK is -1, which the
        // expected line "onActivityResult 7 -1" spells out.
        shadowOf(game.get()).callOnActivityResult(7, Activity.RESULT_OK, null);
        game.get().onRequestPermissionsResult(8, new String[] {"p"}, new int[] {0});
        game.pause().stop().destroy();
        // Only contains is checked, not order, since onPause and onStop each happen twice here.
        for (String event : new String[] {"onMainActivityCreate", "onPause", "onStop", "onRestart", "onStart",
                "onResume", "onConfigurationChanged", "onDestroy", "onActivityResult 7 -1",
                "onRequestPermissionsResult 8 [p] [0]"}) {
            assertTrue(event, logs("ECUnionSDK").contains(event));
        }
        // Intent.toString begins with "Intent { act=again", so only that prefix is compared.
        assertTrue(logs("ECUnionSDK").stream().anyMatch(msg -> msg.startsWith("onNewIntent Intent { act=again")));
        for (String ad : new String[] {"BANNER", "REWARDVIDEO", "FULLVIDEO"}) {
            for (String event : new String[] {"onPause", "onSaveInstanceState", "onStop", "onRestart", "onStart",
                    "onResume", "onConfigurationChanged", "onDestroy"}) {
                assertTrue(ad + " " + event, logs("ECAd").contains(ad + " " + event));
            }
            assertTrue(logs("ECAd").stream().anyMatch(msg -> msg.startsWith(ad + " onNewIntent Intent { act=again")));
        }
    }

    @Test
    public void backDownOpensQuitDialogAndCancelKeepsTheGame() {
        AppActivity game = startGame(AppActivity.class).get();
        // A key-up on its own is not consumed and opens no dialog; only ACTION_DOWN does.
        assertFalse(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // AlertDialog dismisses itself after a button click through a posted message, so the
        // looper must run before isShowing turns false.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Launch.waitMs(0);
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }
}
