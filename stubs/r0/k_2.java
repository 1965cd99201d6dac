// Stand-in for the full-screen ad callback (interstitial and rewarded).
package r0;

public interface k_2 {
    /** Dismissed. */
    void b();

    /** Failed to show. */
    void c(a_2 error);

    /** Shown. */
    void e();
}
