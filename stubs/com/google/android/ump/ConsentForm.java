// Stand-in for the consent form. Showing it posts the user's answer to the main looper: the
// status becomes 3 (obtained), then the dismissed listener hears null.
package com.google.android.ump;

import android.app.Activity;

import standin.StandIn;

public class ConsentForm {
    ConsentForm() {
    }

    /**
     * Nothing is displayed and the activity is ignored: the answer is always status 3 with a null
     * error, whereas the UMP SDK shows the form and waits for the user.
     */
    public void show(Activity activity, final OnConsentFormDismissedListener dismissed) {
        StandIn.log("consent: form shown");
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                ConsentInformation.setStatus(3);
                StandIn.log("consent: form answered, status 3");
                dismissed.onConsentFormDismissed(null);
            }
        });
    }

    /** Listener of the form's dismissal; the error is null when the form closed normally. */
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
