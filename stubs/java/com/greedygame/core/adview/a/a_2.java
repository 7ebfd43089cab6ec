// Stand-in for the GreedyGame SDK's native ad view listener (not served here).
package com.greedygame.core.adview.a;

public interface a_2 {

    void onAdLoaded();

    /** Ready for refresh. */
    void b();

    /** Load failed. */
    void a(com.greedygame.core.adview.modals.a_2 error);

    /** Opened. */
    void f();

    /** Closed. */
    void g();
}
