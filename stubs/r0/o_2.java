// Stand-in for the rewarded ad's reward listener.
package r0;

public interface o_2 {
    void a(J0.b_2 reward);
}
