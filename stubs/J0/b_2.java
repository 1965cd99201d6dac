// Stand-in for the rewarded ad's reward item.
package J0;

public class b_2 {
    private final int amount;

    public b_2(int amount) {
        this.amount = amount;
    }

    /** The reward amount. */
    public int a() {
        return amount;
    }
}
