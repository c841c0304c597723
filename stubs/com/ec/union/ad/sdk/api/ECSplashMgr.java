// Stand-in for the channel's ad SDK, which is not rebuilt here. Shows no ad: the splash lasts
// three seconds on the main looper, then hands over to the entry activity.
package com.ec.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ec.union.ad.sdk.platform.IECAdListener;

public class ECSplashMgr {
    private static ECSplashMgr instance;
    Activity activity;
    private IECAdListener listener;
    private String entryClsNm;

    public static ECSplashMgr getInstance() {
        if (instance == null) {
            instance = new ECSplashMgr();
        }
        return instance;
    }

    public void createSplash(IECAdListener listener) {
        this.listener = listener;
    }

    public void setSplashEntryClsNm(String entryClsNm) {
        this.entryClsNm = entryClsNm;
    }

    public void showSplash(String slotId) {
        Log.i("ECSplashMgr", "showSplash " + slotId);
        listener.onAdReady();
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            listener.onAdDismissed();
            Log.i("ECSplashMgr", "entering " + entryClsNm);
            activity.startActivity(new Intent().setClassName(activity, entryClsNm));
            activity.finish();
        }, 3000);
    }
}
