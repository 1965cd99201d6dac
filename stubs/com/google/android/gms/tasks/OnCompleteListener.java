// Stand-in for the task completion listener.
package com.google.android.gms.tasks;

/**
 * Not generic here; the Tasks API's OnCompleteListener takes a result type.
 */
public interface OnCompleteListener {
    void onComplete(Task task);
}
