// Stand-in for the database reference: a slash-joined path in the local database (see
// FirebaseDatabase).
package com.google.firebase.database;

import java.io.IOException;

import com.google.android.gms.tasks.Task;
import standin.StandIn;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    static String normalize(String path) {
        String trimmed = path;
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed;
    }

    /** A reference to the child path. */
    public DatabaseReference child(String child) {
        // The name is not checked; the Firebase SDK throws on paths with characters such as '.',
        // '#', '$', '[' or ']'.
        String name = normalize(child);
        return new DatabaseReference(database, path.isEmpty() ? name : path + "/" + name);
    }

    /** Reads the value once; the listener is posted to the main looper. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final String text;
        try {
            text = database.read(path);
        } catch (final IOException e) {
            FirebaseDatabase.log("read " + path + " failed: " + e.getMessage());
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(new DatabaseError(e.getMessage()));
                }
            });
            return;
        }
        FirebaseDatabase.log("read " + path + " = " + text);
        final DataSnapshot snapshot = new DataSnapshot(text);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    /** Writes the value (null removes it); the task completes once the file is written. */
    public Task setValue(Object value) {
        // Every value is kept as its String.valueOf text, so maps are not split into children and
        // a Boolean reads back as text; the Firebase SDK stores them as structured data.
        String text = value == null ? null : String.valueOf(value);
        Task task = new Task();
        try {
            database.write(path, text);
            FirebaseDatabase.log("write " + path + " = " + text);
            task.complete(true);
        } catch (IOException e) {
            FirebaseDatabase.log("write " + path + " failed: " + e.getMessage());
            task.complete(false);
        }
        return task;
    }
}
