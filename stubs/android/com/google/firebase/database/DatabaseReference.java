// Stand-in for the Firebase Realtime Database's reference (not the real library: the cloud database
// can't be reached here). A path into FirebaseDatabase's in-memory tree; getValue lets tests read
// back what the app wrote.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference {

    private static final AtomicLong pushCount = new AtomicLong();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        // Keys are not checked; the real child() throws on characters such as . # $ [ ].
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                joined.append(joined.length() > 0 ? "/" : "").append(part);
            }
        }
        return new DatabaseReference(database, joined.toString());
    }

    /** A child with a new key, unique and later than any earlier push. */
    public DatabaseReference push() {
        return child(String.format("-P%013d%06d", System.currentTimeMillis(), pushCount.incrementAndGet()));
    }

    /** The last part of the path; null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stores the value here (a map becomes an inner node); null removes the node. */
    public void setValue(Object value) {
        // Applies at once and returns nothing; the real setValue is asynchronous and returns a
        // Task.
        synchronized (database) {
            if (path.isEmpty()) {
                database.root.clear();
                if (value instanceof Map) {
                    database.root.putAll(copy((Map<?, ?>) value));
                }
                return;
            }
            String[] parts = path.split("/");
            Map<String, Object> node = database.root;
            for (int i = 0; i < parts.length - 1; i++) {
                Object next = node.get(parts[i]);
                if (!(next instanceof Map)) {
                    if (value == null) {
                        return;
                    }
                    next = new LinkedHashMap<String, Object>();
                    node.put(parts[i], next);
                }
                node = asNode(next);
            }
            String key = parts[parts.length - 1];
            if (value == null) {
                node.remove(key);
            } else {
                node.put(key, value instanceof Map ? copy((Map<?, ?>) value) : value);
            }
        }
    }

    /** The stored value: a copy of the Map for an inner node, null when nothing is there. */
    public Object getValue() {
        synchronized (database) {
            Object node = database.root;
            if (!path.isEmpty()) {
                for (String part : path.split("/")) {
                    if (!(node instanceof Map)) {
                        return null;
                    }
                    node = ((Map<?, ?>) node).get(part);
                }
            }
            return node instanceof Map ? copy((Map<?, ?>) node) : node;
        }
    }

    @Override
    public String toString() {
        return "/" + path;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asNode(Object node) {
        return (Map<String, Object>) node;
    }

    private static Map<String, Object> copy(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            result.put(String.valueOf(entry.getKey()), value instanceof Map ? copy((Map<?, ?>) value) : value);
        }
        return result;
    }
}
