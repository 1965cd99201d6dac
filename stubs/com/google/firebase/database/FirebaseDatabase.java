// Stand-in for the Firebase realtime database, kept on this machine: a java.util.Properties file
// firebase-database.properties in the directory of system property firebase.db.dir, else in the
// files dir of the context given to FirebaseApp.initializeApp. Keys are slash-joined paths
// ("Install/2026-12-15"), values text (numbers read back as Long). Only leaf values are kept: a path holding children
// reads as absent. Reads and writes touch the file at once, on the calling thread; the read
// listener and the write task's completion listeners are posted to the main looper.
package com.google.firebase.database;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import standin.StandIn;

public class FirebaseDatabase {
    private static final String FILE_NAME = "firebase-database.properties";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    /** The database. */
    public static FirebaseDatabase getInstance() {
        // This works without FirebaseApp.initializeApp; the Firebase SDK throws
        // IllegalStateException when the default app is not initialised. Here that shows up only
        // when a read or write needs the files dir.
        return INSTANCE;
    }

    /** A reference to the path. */
    public DatabaseReference getReference(String path) {
        // The path is only trimmed of slashes and never validated, unlike the Firebase SDK.
        return new DatabaseReference(this, DatabaseReference.normalize(path));
    }

    /** The text stored at the key, or null. */
    synchronized String read(String key) throws IOException {
        return load().getProperty(key);
    }

    /** Stores the text at the key, or removes the key when the text is null. */
    synchronized void write(String key, String text) throws IOException {
        Properties data = load();
        // Only this exact key changes: keys below it such as "a/b" stay when "a" is written or
        // removed, whereas in the Firebase database a write replaces the whole subtree.
        if (text == null) {
            data.remove(key);
        } else {
            data.setProperty(key, text);
        }
        File file = file();
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            data.store(out, "Firebase database stand-in");
        }
    }

    private Properties load() throws IOException {
        Properties data = new Properties();
        File file = file();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                data.load(in);
            }
        }
        return data;
    }

    private static File file() throws IOException {
        String dir = System.getProperty("firebase.db.dir");
        if (dir != null && !dir.isEmpty()) {
            return new File(dir, FILE_NAME);
        }
        Context context = FirebaseApp.context();
        if (context == null) {
            throw new IOException("no firebase.db.dir and the Firebase app is not initialised");
        }
        return new File(context.getFilesDir(), FILE_NAME);
    }

    static void log(String message) {
        StandIn.log("firebase: " + message);
    }
}
