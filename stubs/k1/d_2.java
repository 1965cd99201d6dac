// Stand-in for the task completion listener.
package k1;

public interface d_2 {
    void a(i_2 task);
}
