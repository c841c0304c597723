// Stand-in for the channel's ad and sign-in SDK, which is not rebuilt here. It signs every player
// in as a guest kept on the device, asks before quitting, and logs every other call it gets.
package com.ec.union.ecu.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.model.UserInfo;

import java.util.Arrays;
import java.util.UUID;

/**
 * Every method is static and only login keeps state: it stores the guest id in private preferences
 * named by the tag, so later sign-ins on the same install get the same id. Login answers through a
 * post to the main looper, never during the call, and a null activity gives onFailure. isShowBlock
 * always answers false.
 */
public class ECUnionSDK {
    private static final String TAG = "ECUnionSDK";

    private static void log(String what) {
        Log.i(TAG, what);
    }

    public static boolean isShowBlock() {
        log("isShowBlock");
        return false;
    }

    public static void jumpSpecialArea(Activity activity) {
        log("jumpSpecialArea");
    }

    public static void showClDialog() {
        log("showClDialog");
    }

    public static void startLevel(String levelNo) {
        log("startLevel " + levelNo);
    }

    public static void finishLevel(String result) {
        log("finishLevel " + result);
    }

    public static void failLevel(String result) {
        log("failLevel " + result);
    }

    public static void onMainActivityCreate(Activity activity) {
        log("onMainActivityCreate");
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void onStart(Activity activity) {
        log("onStart");
    }

    public static void onStop(Activity activity) {
        log("onStop");
    }

    public static void onRestart(Activity activity) {
        log("onRestart");
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent " + intent);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void quit(Activity activity, IECQuitResultListener listener) {
        log("quit dialog");
        new AlertDialog.Builder(activity).setMessage("Quit the game?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onQuit())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel())
                .show();
    }

    public static void login(Activity activity, IECELoginResultListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null) {
                listener.onFailure("no activity to sign in from");
                return;
            }
            SharedPreferences prefs = activity.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
            String guestId = prefs.getString("guestId", null);
            if (guestId == null) {
                guestId = UUID.randomUUID().toString();
                prefs.edit().putString("guestId", guestId).apply();
            }
            listener.onSuccess(new UserInfo(guestId, "Guest"));
        });
    }
}
