// Stand-in for the ironSource mediation SDK's interstitial listener (not served here).
package e.g.d.u1;

import e.g.d.r1.c_2;

public interface l_2 {

    /** Closed. */
    void h();

    /** Load failed. */
    void a(c_2 error);

    void i();

    void j();

    void m();

    void c();

    /** Show failed. */
    void g(c_2 error);
}
