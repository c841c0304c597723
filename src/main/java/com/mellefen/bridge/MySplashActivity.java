/*
 * Splash activity whose onCreate registers a listener with the shared ECSplashMgr, names
 * AppActivity as the entry class and finally requests the splash ad. The listener only logs
 * events, so any move to the game after the splash is left to the manager and the ECSplashActivity
 * base class.
 */
package com.mellefen.bridge;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ec.union.ad.sdk.api.ECSplashActivity;
import com.ec.union.ad.sdk.api.ECSplashMgr;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

import org.cocos2dx.javascript.AppActivity;

public class MySplashActivity extends ECSplashActivity {

    private static final String TAG = "MySplashActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The base class's onCreate runs before the splash is configured.
        super.onCreate(savedInstanceState);
        Log.i("smil", "splash - onCreate");
        ECSplashMgr.getInstance().createSplash(new IECAdListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "splash onAdShow");
            }

            @Override
            public void onAdFailed(ECAdError error) {
                Log.i(TAG, "splash onAdFailed: " + error.toString());
            }

            @Override
            public void onAdReady() {
                Log.i(TAG, "splash onAdReady");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "splash onAdClick");
            }

            @Override
            public void onAdDismissed() {
                Log.i(TAG, "splash onAdDismissed");
            }

            @Override
            public void onAdReward() {
                Log.i(TAG, "splash onAdReward");

            }
        });
        // Passes the fully qualified class name as a string, and does so before showSplash is
        // called at the end of onCreate.
        ECSplashMgr.getInstance().setSplashEntryClsNm(AppActivity.class.getName());
        Log.i("smil", "splash - onCreate " + AppActivity.class.getName());
        showSplash();
    }

    private void showSplash() {
        // Asks the manager to show the splash ad for this slot id.
        ECSplashMgr.getInstance().showSplash("100000789");
    }

}
