// Stand-in for the banner ad listener.
package r0;

public interface c_2 {
    /** The banner failed to load. */
    void e(l_2 error);

    /** The banner loaded. */
    void i();
}
