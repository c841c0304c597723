/*
 * Connects a Cocos2d-x JavaScript game to ECUnionSDK and its ad objects, with one shared instance
 * and the activity kept in static fields. init must run first. It stores the activity and builds
 * the banner, rewarded-video and full-screen-video ECAd objects. It then logs in, preloads both
 * videos and shows the banner. The show methods play a video when it is ready; otherwise they
 * reload it, at most once per three seconds, and a dismissed video is reloaded for the next call.
 * The lifecycle methods pass each activity callback to ECUnionSDK, to the non-null ad objects, or
 * to both, and a back-key press goes through the SDK quit flow.
 */
package com.mellefen.bridge;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.ec.union.ad.sdk.api.ECAd;
import com.ec.union.ad.sdk.api.ECAdType;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ecu.pub.ECUnionSDK;
import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.model.UserInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MyActivityUtils {
    private static final String TAG = "smil";

    /**
     * Set only by init. Methods that hand it to the SDK or to the ECAd constructors assume init
     * has already run; only channelFlag checks it for null.
     */
    private static Cocos2dxActivity mActivity;
    /**
     * getInstance creates this lazily, but init overwrites it with the object init runs on. After
     * that, getInstance returns the instance that owns the ad objects.
     */
    private static MyActivityUtils instance;
    private static int channel = 1;
    private static String msg = "";
    private static long mTime;
    private Boolean isInit = false;
    private ECAd bannerAd;
    private ECAd interstitialAd;
    private ECAd rewardVideoAd;
    private ECAd fullVideoAd;
    /**
     * Set to true by initAd and applied by the banner's onAdReady callback, so the banner becomes
     * visible once it has loaded.
     */
    private boolean mBannerIsShow;
    /**
     * Time in milliseconds of the last reload started by showVideoAd. Zero means no reload has
     * happened yet, which turns the throttle check off for the first miss.
     */
    private static long mRewardVideoTime;
    /**
     * Same role as mRewardVideoTime but kept separately for showFullAd, so one throttle never
     * blocks the other video type.
     */
    private static long mFullVideoTime;
    private int nativeCount = 0;

    /**
     * Passes on the SDK's block flag unchanged and logs it.
     */
    public static boolean isShowBlock() {
        Log.i(TAG, "isShowBlock:" + ECUnionSDK.isShowBlock());
        return ECUnionSDK.isShowBlock();
    }

    //0:默认，1：包名以.mi结尾，2：包名以.nearme.gamecenter结尾
    public int channelFlag() {
        // Stays 0 when init has not set the activity yet.
        int flag = 0;
        if (mActivity != null) {
            boolean isMi = mActivity.getPackageName().endsWith(".mi");
            boolean isNearme = mActivity.getPackageName().endsWith(".nearme.gamecenter");
            // The two suffixes cannot both match one package name, so the order of the checks does
            // not matter; for example a name ending in ".mi" gives 1.
            if (isMi) flag = 1;
            else if (isNearme) flag = 2;
            else flag = 0;
        }

        Log.i(TAG, "channelFlag" + flag);
        return flag;
    }

    public static int getChannel() {
        return channel;
    }

    /**
     * Lazy creation with no locking, so it relies on being called from one thread.
     */
    public static MyActivityUtils getInstance() {
        if (instance == null) {
            instance = new MyActivityUtils();
        }
        return instance;
    }

    public void init(Cocos2dxActivity activitySelf) {
        instance = this;
        mActivity = activitySelf;
        // initAd must come first, because login aside, every later step null-checks an ad field
        // and would quietly do nothing if the objects were not yet built.
        initAd();
        login();
        loadFullAd();
        loadVideoAd();
        showBanner();
    }

    private void initAd() {
        mBannerIsShow = true;
        // Each null check makes a second initAd call keep the existing ad objects instead of
        // replacing them.
        if (bannerAd == null) {
            bannerAd = new ECAd(mActivity, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "banner onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    // Runs on every banner ready event and reapplies the stored flag, not whatever
                    // setBannerShow was last called with.
                    setBannerShow(mBannerIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");

                }
            }, ECAdType.BANNER);
        }

        if (rewardVideoAd == null) {
            rewardVideoAd = new ECAd(mActivity, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "rewardVideo onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");
                    // Reloads as soon as the video closes, so the next showVideoAd can find it
                    // ready. It uses the same slot id as loadVideoAd and showVideoAd.
                    if (rewardVideoAd != null) {
                        rewardVideoAd.loadAd("100000790");
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    // The reward callback comes from the ad SDK. Cocos2d-x JavaScript has to be
                    // evaluated on the GL thread, so the call is posted there rather than run
                    // directly.
                    mActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // Calls the game script's window.java2js.videoCb, which must exist
                            // before a reward can be delivered.
                            Cocos2dxJavascriptJavaBridge.evalString("window.java2js.videoCb()");
                            Log.i(TAG, "激励视频播放成功");
                        }
                    });
                }
            }, ECAdType.REWARDVIDEO);
        }
        if (fullVideoAd == null) {
            fullVideoAd = new ECAd(mActivity, new IECAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow");
                }

                @Override
                public void onAdFailed(ECAdError error) {
                    Log.i(TAG, "fullVideo onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed");
                    // Same reload-on-dismiss as the rewarded video, using the full-video slot id
                    // that loadFullAd and showFullAd also use.
                    if (fullVideoAd != null) {
                        fullVideoAd.loadAd("100000787");
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                }
            }, ECAdType.FULLVIDEO);
        }
    }

    private void showBanner() {
        if (bannerAd != null) {
            Log.i(TAG, "展示banner---->");
            // Requests the banner immediately; whether it is visible is decided later by onAdReady
            // and setBannerShow.
            bannerAd.showAd("100000788");
        }
    }

    /**
     * Does not update mBannerIsShow, so a later banner onAdReady sets visibility back to that
     * flag.
     */
    public void setBannerShow(boolean show) {
        if (bannerAd != null) {
            Log.i(TAG, "设置banner广告Visibility：" + show);
            bannerAd.setVisibility(show);
        }
    }

    private void loadVideoAd() {
        if (rewardVideoAd != null) {
            Log.i(TAG, "加载激励视频广告---->");
            rewardVideoAd.loadAd("100000790");
        }
    }

    public void showVideoAd() {
        if (rewardVideoAd != null) {
            //如果rewardVideoAd.isReady()为false，重新加载广告
            if (rewardVideoAd.isReady()) {
                Log.i(TAG, "展示激励视频广告...");
                rewardVideoAd.showAd("100000790");
            } else {
                Log.i(TAG, "reward video ad is not ready");
                boolean preLoad = true;
                long curTime = System.currentTimeMillis();
                // Throttles reloads to one per three seconds. For example, a first miss at 10000
                // ms loads and stores 10000. A miss at 12000 is 2000 ms later, so it is skipped
                // and leaves the time alone. A miss at 13500 is 3500 ms later, so it loads and
                // stores 13500.
                if (0 != mRewardVideoTime && (curTime - mRewardVideoTime) <= 3000) {
                    preLoad = false;
                } else {
                    mRewardVideoTime = curTime;
                }
                if (preLoad) {
                    rewardVideoAd.loadAd("100000790");
                }
            }
        }
    }

    private void loadFullAd() {
        if (fullVideoAd != null) {
            Log.i(TAG, "加载全屏视频广告---->");
            fullVideoAd.loadAd("100000787");
        }
    }

    public void showFullAd() {
        // The log shows readiness before any branch, and is false when the object is missing.
        Log.i(TAG, "进入展示全屏视频广告..." + (fullVideoAd != null && fullVideoAd.isReady()));
        if (fullVideoAd != null) {
            if (fullVideoAd.isReady()) {
                Log.i(TAG, "展示全屏视频广告...");
                fullVideoAd.showAd("100000787");
            } else {
                Log.i(TAG, "full video ad is not ready");
                boolean preLoad = true;
                long curTime = System.currentTimeMillis();
                // Same three-second throttle as showVideoAd, but timed by mFullVideoTime.
                if (0 != mFullVideoTime && (curTime - mFullVideoTime) <= 3000) {
                    preLoad = false;
                } else {
                    mFullVideoTime = curTime;
                }
                if (preLoad) {
                    fullVideoAd.loadAd("100000787");
                }
            }
        }
    }

    public void showNativeAd() {
    }

    public void hideNativeAd() {
    }

    public void refreshNativeAd() {
    }

    public void jumpSpecialArea() {
        // The next four methods pass their arguments straight to ECUnionSDK with the stored
        // activity where needed; level strings are forwarded unchanged.
        ECUnionSDK.jumpSpecialArea(mActivity);
        Log.i(TAG, "jumpSpecialArea");
    }

    public void showClDialog() {
        Log.i(TAG, "showClDialog");
        ECUnionSDK.showClDialog();
    }

    public void startLevel(String levelNo) {
        Log.i(TAG, "startLevel");
        ECUnionSDK.startLevel(levelNo);
    }

    public void finishLevel(String result) {
        Log.i(TAG, "finishLevel");
        ECUnionSDK.finishLevel(result);
    }

    public void failLevel(String result) {
        Log.i(TAG, "failLevel");
        ECUnionSDK.failLevel(result);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Only the SDK is told; the ad objects receive no create callback here.
        ECUnionSDK.onMainActivityCreate(mActivity);
    }

    public void onDestroy() {
        // The SDK is torn down first, then each ad object that was created. The fields keep their
        // references afterwards.
        ECUnionSDK.onDestroy(mActivity);
        if (bannerAd != null) {
            bannerAd.onDestroy();
        }

        if (interstitialAd != null) {
            interstitialAd.onDestroy();
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.onDestroy();
        }

        if (fullVideoAd != null) {
            fullVideoAd.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ECUnionSDK.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ECUnionSDK.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }

    public void onResume() {
        ECUnionSDK.onResume(mActivity);

        if (bannerAd != null) {
            bannerAd.onResume();
        }

        if (interstitialAd != null) {
            interstitialAd.onResume();
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.onResume();
        }

        if (fullVideoAd != null) {
            fullVideoAd.onResume();
        }

    }

    public void onPause() {
        ECUnionSDK.onPause(mActivity);

        if (bannerAd != null) {
            bannerAd.onPause();
        }

        if (interstitialAd != null) {
            interstitialAd.onPause();
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.onPause();
        }

        if (fullVideoAd != null) {
            fullVideoAd.onPause();
        }
    }

    public void onStop() {
        ECUnionSDK.onStop(mActivity);

        if (bannerAd != null) {
            bannerAd.onStop();
        }

        if (interstitialAd != null) {
            interstitialAd.onStop();
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.onStop();
        }

        if (fullVideoAd != null) {
            fullVideoAd.onStop();
        }
    }

    public void onStart() {
        ECUnionSDK.onStart(mActivity);

        if (bannerAd != null) {
            bannerAd.onStart();
        }

        if (interstitialAd != null) {
            interstitialAd.onStart();
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.onStart();
        }

        if (fullVideoAd != null) {
            fullVideoAd.onStart();
        }

    }

    public void onRestart() {
        ECUnionSDK.onRestart(mActivity);

        if (bannerAd != null) {
            bannerAd.onRestart();
        }

        if (interstitialAd != null) {
            interstitialAd.onRestart();
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.onRestart();
        }

        if (fullVideoAd != null) {
            fullVideoAd.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        ECUnionSDK.onNewIntent(mActivity, intent);

        if (bannerAd != null) {
            bannerAd.onNewIntent(intent);
        }

        if (interstitialAd != null) {
            interstitialAd.onNewIntent(intent);
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.onNewIntent(intent);
        }

        if (fullVideoAd != null) {
            fullVideoAd.onNewIntent(intent);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Unlike the other lifecycle methods, only the ad objects get this callback and ECUnionSDK
        // does not.
        if (bannerAd != null) {
            bannerAd.onSaveInstanceState(outState);
        }

        if (interstitialAd != null) {
            interstitialAd.onSaveInstanceState(outState);
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.onSaveInstanceState(outState);
        }

        if (fullVideoAd != null) {
            fullVideoAd.onSaveInstanceState(outState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ECUnionSDK.onConfigurationChanged(mActivity, newConfig);

        if (bannerAd != null) {
            bannerAd.onConfigurationChanged(newConfig);
        }

        if (interstitialAd != null) {
            interstitialAd.onConfigurationChanged(newConfig);
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.onConfigurationChanged(newConfig);
        }

        if (fullVideoAd != null) {
            fullVideoAd.onConfigurationChanged(newConfig);
        }

    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's ACTION_DOWN is taken, so the matching ACTION_UP and all other keys
        // return false for normal handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "调用退出接口---->");
            ECUnionSDK.quit(mActivity, new IECQuitResultListener() {
                @Override
                public void onQuit() {
                    // On confirmed quit the activity is finished, then the process is killed and
                    // the VM exits, so nothing after this callback runs.
                    mActivity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }

                @Override
                public void onCancel() {
                }
            });
            // Returns true so the caller treats the back press as consumed while the quit dialog
            // is shown.
            return true;
        }

        return false;
    }

    /**
     * Static but uses mActivity, so it gives the SDK a null activity unless init has stored one
     * first.
     */
    public static void login() {
        ECUnionSDK.login(mActivity, new IECELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "login onSuccess ");
                // A successful login with no user info ends here after the log line.
                if (userInfo == null) {
                    return;
                }

                //用户信息
                Log.i(TAG, userInfo.toString());
                //用户ID
                if (!TextUtils.isEmpty(userInfo.getUserId())) {
                    userInfo.getUserId();
                }

                //用户名
                if (!TextUtils.isEmpty(userInfo.getUserId())) {
                    userInfo.getUserName();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, "login onFailure errMsg=" + errMsg);
            }
        });
    }
}
