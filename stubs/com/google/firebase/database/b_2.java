// Stand-in for the database reference: a slash-joined path in the local database (see c_2).
package com.google.firebase.database;

import java.io.IOException;

import k1.i_2;
import standin.StandIn;

public class b_2 {
    private final c_2 database;
    private final String path;

    b_2(c_2 database, String path) {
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
    public b_2 g(String child) {
        String name = normalize(child);
        return new b_2(database, path.isEmpty() ? name : path + "/" + name);
    }

    /** Reads the value once; the listener is posted to the main looper. */
    public void b(final J1.h_2 listener) {
        final String text;
        try {
            text = database.read(path);
        } catch (final IOException e) {
            c_2.log("read " + path + " failed: " + e.getMessage());
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    listener.a(new J1.a_2(e.getMessage()));
                }
            });
            return;
        }
        c_2.log("read " + path + " = " + text);
        final a_2 snapshot = new a_2(text);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.b(snapshot);
            }
        });
    }

    /** Writes the value (null removes it); the task completes once the file is written. */
    public i_2 j(Object value) {
        String text = value == null ? null : String.valueOf(value);
        i_2 task = new i_2();
        try {
            database.write(path, text);
            c_2.log("write " + path + " = " + text);
            task.complete(true);
        } catch (IOException e) {
            c_2.log("write " + path + " failed: " + e.getMessage());
            task.complete(false);
        }
        return task;
    }
}
