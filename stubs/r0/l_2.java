// Stand-in for the ad load error (an ad unit was refused).
package r0;

public class l_2 extends a_2 {
    public l_2(String message) {
        super(message);
    }
}
