// Stand-in for the consent information. Status: 0 unknown, 1 not required, 2 required,
// 3 obtained. It starts from system property consent.status (default 1) the first time it is read
// in a process; reset() reads the property again. The update answer is posted to the main
// looper.
package com.google.android.ump;

import android.app.Activity;

import standin.StandIn;

/**
 * A class with one shared instance in this stub; in the UMP SDK, ConsentInformation is an
 * interface.
 */
public class ConsentInformation {
    private static final ConsentInformation INSTANCE = new ConsentInformation();
    private static int status;
    private static boolean statusRead;

    private ConsentInformation() {
    }

    static ConsentInformation instance() {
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
    public int getConsentStatus() {
        return status();
    }

    /** Resets the consent: the status goes back to consent.status. */
    public void reset() {
        synchronized (ConsentInformation.class) {
            statusRead = false;
        }
        StandIn.log("consent: reset, status " + status());
    }

    /** A consent form is available when consent is required (status 2). */
    public boolean isConsentFormAvailable() {
        return status() == 2;
    }

    /** Requests a consent information update; the updated listener is posted to the main looper. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            final OnConsentInfoUpdateSuccessListener updated, OnConsentInfoUpdateFailureListener failed) {
        // The activity and the params are ignored, the status is left as it is, and the failure
        // listener is never called; the UMP SDK fetches the consent requirement over the network
        // and can fail.
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                StandIn.log("consent: info updated, status " + status());
                updated.onConsentInfoUpdateSuccess();
            }
        });
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
