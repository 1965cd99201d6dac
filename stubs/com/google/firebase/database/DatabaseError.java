// Stand-in for the database error (the local database file could not be read).
package com.google.firebase.database;

/**
 * Carries only a message, read through toString(); the Firebase SDK's DatabaseError also has
 * getMessage(), getCode() and toException().
 */
public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
