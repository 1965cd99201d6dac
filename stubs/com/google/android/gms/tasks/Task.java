// Stand-in for the Firebase task. Completion listeners are posted to the main looper once the
// task is complete (at once if it already is).
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * Non-generic and completed through its own public complete() in this stub; in the Tasks API,
 * Task<TResult> is abstract and is completed through a TaskCompletionSource.
 */
public class Task {
    private final List<OnCompleteListener> waiting = new ArrayList<OnCompleteListener>();
    private boolean complete;
    private boolean successful;

    /** Completes the task; called by the stand-in that owns it. */
    public void complete(boolean success) {
        List<OnCompleteListener> listeners;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("task already complete");
            }
            complete = true;
            successful = success;
            listeners = new ArrayList<OnCompleteListener>(waiting);
            waiting.clear();
        }
        for (OnCompleteListener listener : listeners) {
            notifyLater(listener);
        }
    }

    /** True once the task has completed successfully. */
    public synchronized boolean isSuccessful() {
        return successful;
    }

    /** Adds a completion listener. */
    public void addOnCompleteListener(OnCompleteListener listener) {
        add(listener);
    }

    /** Adds a completion listener for the activity. */
    public void addOnCompleteListener(Activity activity, OnCompleteListener listener) {
        // The activity is ignored here; the Tasks API removes an activity-scoped listener when
        // that activity stops.
        add(listener);
    }

    private void add(OnCompleteListener listener) {
        synchronized (this) {
            if (!complete) {
                waiting.add(listener);
                return;
            }
        }
        notifyLater(listener);
    }

    private void notifyLater(final OnCompleteListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
    }
}
