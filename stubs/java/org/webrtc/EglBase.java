// Stand-in for the WebRTC library (no JVM build is served): a GL context holder; no GL is used.
package org.webrtc;

public class EglBase {
    /** The shared context handed to renderers and factories. */
    public static class Context { }

    private final Context context = new Context();

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    /** No GL context was made, so there is none to release. */
    public void release() { }
}
