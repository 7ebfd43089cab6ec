// Stand-in for the WebRTC library (no JVM build is served): the capture thread's texture helper; it owns the thread, no textures.
package org.webrtc;

import android.os.Handler;
import android.os.HandlerThread;

public class SurfaceTextureHelper {
    private final Handler handler;

    private SurfaceTextureHelper(Handler handler) {
        this.handler = handler;
    }

    /** Starts the capture thread under the given name. */
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return new SurfaceTextureHelper(new Handler(thread.getLooper()));
    }

    public Handler getHandler() {
        return handler;
    }

    /** Ends the capture thread. */
    public void dispose() {
        handler.getLooper().quitSafely();
    }
}
