/*
 * Every lifecycle, result, permission and configuration callback first lets Cocos2dxActivity
 * handle it through super, then passes the same arguments on to the MyActivityUtils singleton. The
 * singleton is bound to this activity once, in onCreate. Key dispatch is the one callback where
 * the bridge is asked first. Because the relayed calls carry no activity, the singleton relies on
 * that binding, and each new AppActivity rebinds it.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.mellefen.bridge.MyActivityUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity, which the splash hands over to. It starts the bridge and forwards every
 * callback to it.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init has to come before the bridge's onCreate, because onCreate and every later relay
        // pass no activity and can only work with the one stored here.
        MyActivityUtils.getInstance().init(this);
        MyActivityUtils.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyActivityUtils.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyActivityUtils.getInstance().onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyActivityUtils.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyActivityUtils.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MyActivityUtils.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyActivityUtils.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyActivityUtils.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MyActivityUtils.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyActivityUtils.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyActivityUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyActivityUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With the short-circuit OR, a true from the bridge means the event is handled and
        // Activity.dispatchKeyEvent never runs. BridgeTest expects a Back key-down to return true
        // and open the quit dialog, while a Back key-up falls through and returns false.
        return MyActivityUtils.getInstance().dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }
}
