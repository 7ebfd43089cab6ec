// Stand-in for the GreedyGame SDK's native ad view (not served here): never loads an ad, stays empty.
package com.greedygame.core.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.greedygame.core.adview.a.a_2;

public class GGAdview extends FrameLayout {

    public GGAdview(Context context) {
        super(context);
    }

    public GGAdview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reports the load failure to the listener later on the main looper. */
    public void x(final a_2 listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.a(new com.greedygame.core.adview.modals.a_2("No fill")));
    }
}
