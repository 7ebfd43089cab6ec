// Stand-in for the WebRTC library (no JVM build is served): a video view that draws a plain placeholder shape and keeps its mirror flag.
package org.webrtc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SurfaceViewRenderer extends View implements VideoSink {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mirror;

    public SurfaceViewRenderer(Context context) {
        this(context, null);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        paint.setColor(Color.LTGRAY);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) { }

    public void setScalingType(RendererCommon.ScalingType scalingType) { }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) { }

    public void setEnableHardwareScaler(boolean enabled) { }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /** Whether the view is mirrored (setMirror). */
    public boolean isMirror() {
        return mirror;
    }

    public void release() { }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 4f, paint);
    }
}
