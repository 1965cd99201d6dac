// Stand-in for the consent form. Showing it posts the user's answer to the main looper: the
// status becomes 3 (obtained), then the dismissed listener hears a(null).
package l1;

import android.app.Activity;

import standin.StandIn;

public class b_2 {
    b_2() {
    }

    /** Shows the form. */
    public void a(Activity activity, final a_2 dismissed) {
        StandIn.log("consent: form shown");
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                c_2.setStatus(3);
                StandIn.log("consent: form answered, status 3");
                dismissed.a(null);
            }
        });
    }

    /** Listener of the form's dismissal; the error is null when the form closed normally. */
    public interface a_2 {
        void a(e_2 error);
    }
}
