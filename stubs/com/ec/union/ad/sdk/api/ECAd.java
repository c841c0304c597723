// Stand-in for the channel's ad SDK, which is not rebuilt here. Serves no ads: a load takes one
// second on the main looper, a video plays as show, reward and close, and every call is logged.
package com.ec.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

/**
 * The ready flag set by the delayed load is what showAd checks and clears for full and reward
 * videos, so each load allows one show, while a banner skips that check and reports ready and show
 * after one second.
 */
public class ECAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IECAdListener listener;
    private final ECAdType type;
    private boolean ready;

    public ECAd(Activity activity, IECAdListener listener, ECAdType type) {
        this.listener = listener;
        this.type = type;
        log("created");
    }

    private void log(String what) {
        Log.i("ECAd", type + " " + what);
    }

    public void loadAd(String slotId) {
        log("loadAd " + slotId);
        handler.postDelayed(() -> {
            ready = true;
            listener.onAdReady();
        }, 1000);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String slotId) {
        log("showAd " + slotId);
        if (type == ECAdType.BANNER) {
            handler.postDelayed(() -> {
                listener.onAdReady();
                listener.onAdShow();
            }, 1000);
        } else if (!ready) {
            listener.onAdFailed(new ECAdError(type + " " + slotId + " is not loaded"));
        } else {
            ready = false;
            handler.post(() -> {
                listener.onAdShow();
                if (type == ECAdType.REWARDVIDEO) listener.onAdReward();
                listener.onAdDismissed();
            });
        }
    }

    public void setVisibility(boolean visible) {
        log("visible " + visible);
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onStop() {
        log("onStop");
    }

    public void onStart() {
        log("onStart");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent " + intent);
    }

    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged");
    }
}
