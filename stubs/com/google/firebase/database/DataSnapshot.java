// Stand-in for the database snapshot: the text stored at a path, numbers given back as Long.
package com.google.firebase.database;

public class DataSnapshot {
    private final String text;

    DataSnapshot(String text) {
        this.text = text;
    }

    /** True when the path holds a value. */
    public boolean exists() {
        return text != null;
    }

    /** The value as the type: a Long for numbers, the text otherwise; null when absent. */
    public <T> T getValue(Class<T> type) {
        if (text == null) {
            return null;
        }
        if (type == String.class) {
            return type.cast(text);
        }
        Object value;
        // Only whole numbers become Long; a decimal stays text, so asking for Double throws
        // ClassCastException, whereas the Firebase SDK gives back a Double.
        try {
            value = Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            value = text;
        }
        return type.cast(value);
    }
}
