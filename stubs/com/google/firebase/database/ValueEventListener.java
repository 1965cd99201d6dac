// Stand-in for the database value listener.
package com.google.firebase.database;

public interface ValueEventListener {
    /** The read failed. */
    void onCancelled(DatabaseError error);

    /** The data at the reference. */
    void onDataChange(DataSnapshot snapshot);
}
