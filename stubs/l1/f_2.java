// Stand-in for the consent platform entry point: the consent information and the form loader.
// The loaded form is posted to the main looper.
package l1;

import android.content.Context;

import standin.StandIn;

public final class f_2 {
    private f_2() {
    }

    /** The consent information of this process. */
    public static c_2 a(Context context) {
        return c_2.instance();
    }

    /** Loads a consent form; loaded.b(form) is posted to the main looper. */
    public static void b(Context context, final b_2 loaded, a_2 failed) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                StandIn.log("consent: form loaded");
                loaded.b(new l1.b_2());
            }
        });
    }

    /** Listener of a loaded form. */
    public interface b_2 {
        void b(l1.b_2 form);
    }

    /** Listener of a failed form load. */
    public interface a_2 {
        void a(e_2 error);
    }
}
