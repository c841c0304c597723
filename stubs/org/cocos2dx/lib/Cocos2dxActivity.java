// Stand-in for the Cocos2dx engine, which is not rebuilt here: an activity with no renderer whose
// "GLThread" runs what is queued for the engine.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

public class Cocos2dxActivity extends Activity {
    private Handler glHandler;

    public void runOnGLThread(Runnable runnable) {
        if (glHandler == null) {
            HandlerThread glThread = new HandlerThread("GLThread");
            glThread.start();
            glHandler = new Handler(glThread.getLooper());
        }
        // Cocos2dx queues on its GLSurfaceView; this stub, a HandlerThread.
        glHandler.post(runnable);
    }
}
