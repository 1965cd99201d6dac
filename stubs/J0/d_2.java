// Stand-in for the rewarded ad's load callback.
package J0;

import r0.l_2;

public interface d_2 {
    /** The load failed. */
    void a(l_2 error);

    /** The ad loaded. */
    void b(c_2 ad);
}
