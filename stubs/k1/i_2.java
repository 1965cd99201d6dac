// Stand-in for the Firebase task. Completion listeners are posted to the main looper once the
// task is complete (at once if it already is).
package k1;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class i_2 {
    private final List<d_2> waiting = new ArrayList<d_2>();
    private boolean complete;
    private boolean successful;

    /** Completes the task; called by the stand-in that owns it. */
    public void complete(boolean success) {
        List<d_2> listeners;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("task already complete");
            }
            complete = true;
            successful = success;
            listeners = new ArrayList<d_2>(waiting);
            waiting.clear();
        }
        for (d_2 listener : listeners) {
            notifyLater(listener);
        }
    }

    /** True once the task has completed successfully. */
    public synchronized boolean o() {
        return successful;
    }

    /** Adds a completion listener. */
    public void d(d_2 listener) {
        add(listener);
    }

    /** Adds a completion listener for the activity. */
    public void b(Activity activity, d_2 listener) {
        add(listener);
    }

    private void add(d_2 listener) {
        synchronized (this) {
            if (!complete) {
                waiting.add(listener);
                return;
            }
        }
        notifyLater(listener);
    }

    private void notifyLater(final d_2 listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.a(i_2.this);
            }
        });
    }
}
