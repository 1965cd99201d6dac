// Stand-in for the consent information. Status: 0 unknown, 1 not required, 2 required,
// 3 obtained. It starts from system property consent.status (default 1) the first time it is read
// in a process; d() (reset) reads the property again. The update answer is posted to the main
// looper.
package l1;

import android.app.Activity;

import standin.StandIn;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();
    private static int status;
    private static boolean statusRead;

    private c_2() {
    }

    static c_2 instance() {
        return INSTANCE;
    }

    /** Sets the status once the user has answered the form. */
    static synchronized void setStatus(int newStatus) {
        status = newStatus;
        statusRead = true;
    }

    private static synchronized int status() {
        if (!statusRead) {
            status = StandIn.intProperty("consent.status", 1);
            statusRead = true;
        }
        return status;
    }

    /** The consent status, 0..3. */
    public int c() {
        return status();
    }

    /** Resets the consent: the status goes back to consent.status. */
    public void d() {
        synchronized (c_2.class) {
            statusRead = false;
        }
        StandIn.log("consent: reset, status " + status());
    }

    /** A consent form is available when consent is required (status 2). */
    public boolean a() {
        return status() == 2;
    }

    /** Requests a consent information update; updated.a() is posted to the main looper. */
    public void b(Activity activity, d_2 params, final b_2 updated, a_2 failed) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                StandIn.log("consent: info updated, status " + status());
                updated.a();
            }
        });
    }

    /** Listener of a successful update. */
    public interface b_2 {
        void a();
    }

    /** Listener of a failed update. */
    public interface a_2 {
        void a(e_2 error);
    }
}
