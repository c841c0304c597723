/*
 * Runs the app's launch inside Robolectric so it can be driven from the command line. It shows the
 * splash, waits past the three-second hand-over, and builds the activity the splash started from
 * that very intent. It then plays each call in the order given, prints it with any result, and
 * settles the loopers after each one. waitMs is shared with BridgeTest as the way to let delayed
 * callbacks run.
 */
package com.mellefen.bridge;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Starts the app under Robolectric as Android would and prints its log:
 * mvn -q test -Dtest=Launch [-Dcalls="showVideoAd showVideoAd wait:1000 startLevel:3 pause resume back cancel"].
 * Each call is, in order: back (Back pressed), cancel (the quit dialog's Cancel), wait:ms, a
 * lifecycle step of the game activity (pause, stop, restart, start, resume, destroy), or a method
 * of MyActivityUtils.getInstance() with its one argument after a colon.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Lets ms pass on the main looper, then runs what is due there and on the engine's thread. */
    static void waitMs(long ms) {
        // idleFor advances the main looper's clock and runs what falls due. Each sweep over every
        // looper then runs what is already queued, and the second sweep catches tasks one looper
        // posted to another during the first.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
        for (int i = 0; i < 2; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Activity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
        // 5000 ms covers ECSplashMgr's 3000 ms delay before the hand-over.
        waitMs(5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<?> game = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        waitMs(1000);
        // Splits on runs of spaces. An empty or missing property yields one empty string, which is
        // skipped below.
        for (String call : System.getProperty("calls", "").trim().split(" +")) {
            if (call.isEmpty()) continue;
            // A limit of 2 keeps later colons in the argument: "startLevel:a:b" passes "a:b".
            String[] parts = call.split(":", 2);
            Object result = null;
            if (call.equals("back")) {
                // Down then up, as in a real press. The result shows both answers, such as "true
                // false" when the quit dialog opens.
                result = game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                        + " " + game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (call.equals("cancel")) {
                // This needs a quit dialog to have been shown earlier, such as by a preceding
                // back.
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            } else if (parts[0].equals("wait")) {
                waitMs(Long.parseLong(parts[1]));
            } else if (call.matches("pause|stop|restart|start|resume|destroy")) {
                // Calls the ActivityController method of the same name, so the step runs through
                // Robolectric's lifecycle handling.
                ActivityController.class.getMethod(call).invoke(game);
            } else {
                for (Method method : MyActivityUtils.class.getMethods()) {
                    // Methods are matched by name and by arity 0 or 1, and every overload that
                    // matches is invoked. The argument is passed as a String unless the parameter
                    // is boolean, so "setBannerShow:false" passes Boolean.FALSE. A name that
                    // matches nothing prints with no result.
                    if (method.getName().equals(parts[0]) && method.getParameterCount() == parts.length - 1) {
                        result = parts.length == 1 ? method.invoke(MyActivityUtils.getInstance())
                                : method.invoke(MyActivityUtils.getInstance(), method.getParameterTypes()[0] == boolean.class
                                ? Boolean.valueOf(parts[1]) : parts[1]);
                    }
                }
            }
            System.out.println("> " + call + (result == null ? "" : " -> " + result));
            // Runs posted callbacks now, so their log lines appear before the next call is
            // printed.
            waitMs(0);
        }
    }
}
