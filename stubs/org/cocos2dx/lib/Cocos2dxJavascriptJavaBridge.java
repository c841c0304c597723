// Stand-in for the Cocos2dx engine, which is not rebuilt here: no script engine runs, so the
// script is only logged with the thread it came on.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("Cocos2dxJS", "evalString on " + Thread.currentThread().getName() + ": " + script);
    }
}
