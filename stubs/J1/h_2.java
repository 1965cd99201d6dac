// Stand-in for the database value listener.
package J1;

public interface h_2 {
    /** The read failed. */
    void a(a_2 error);

    /** The data at the reference. */
    void b(com.google.firebase.database.a_2 snapshot);
}
