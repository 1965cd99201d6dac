// Stand-in for the interstitial ad's load callback.
package C0;

import r0.l_2;

public interface b_2 {
    /** The load failed. */
    void a(l_2 error);

    /** The ad loaded. */
    void b(a_2 ad);
}
