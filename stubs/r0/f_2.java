// Stand-in for the ad request; the stand-in ads need nothing from it.
package r0;

public class f_2 {
    private f_2() {
    }

    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
