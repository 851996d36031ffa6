// Stand-in for Firebase Realtime Database: one in-memory JSON tree on this device, and the listeners on its paths.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Map<String, Object> tree = new TreeMap<>();

    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    private long lastKey;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null)
            instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Unique keys that sort in the order they were made. */
    synchronized String newKey() {
        // Keys here are hex of a microsecond-scaled clock, unlike Firebase's 20-character push
        // IDs. Both sort by creation time.
        lastKey = Math.max(System.currentTimeMillis() * 1000, lastKey + 1);
        return String.format("-%016x", lastKey);
    }

    synchronized Object get(String path) {
        Object node = tree;
        for (String key : path.substring(Math.min(1, path.length())).split("/"))
            if (!key.isEmpty())
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    /** Writes every path of values under path, then tells each listener on a path they touch, once. */
    @SuppressWarnings("unchecked")
    void update(String path, Map<String, Object> values) {
        synchronized (this) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                String[] keys = (path + "/" + entry.getKey()).substring(1).split("/");
                Map<String, Object> node = tree;
                for (int i = 0; i < keys.length - 1; i++) {
                    Object next = node.get(keys[i]);
                    if (!(next instanceof Map))
                        node.put(keys[i], next = new TreeMap<String, Object>());
                    node = (Map<String, Object>) next;
                }
                if (entry.getValue() == null)
                    node.remove(keys[keys.length - 1]);
                else
                    node.put(keys[keys.length - 1], entry.getValue());
            }
        }
        for (Registration registration : registrations)
            for (String key : values.keySet())
                if (registrations.contains(registration) && overlap(registration.query.path, path + "/" + key)) {
                    registration.tell();
                    break;
                }
    }

    private static boolean overlap(String a, String b) {
        return (a + "/").startsWith(b + "/") || (b + "/").startsWith(a + "/");
    }

    void listen(Query query, Object listener) {
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        registration.tell();
    }

    void remove(Object listener) {
        registrations.removeIf(registration -> registration.listener == listener);
    }

    private static class Registration {
        final Query query;
        final Object listener;
        final Set<String> told = new TreeSet<>();

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }

        /** A value listener hears the whole value; a child listener hears each child it has not heard yet. */
        void tell() {
            DataSnapshot snapshot = query.snapshot();
            if (listener instanceof ValueEventListener) {
                ((ValueEventListener) listener).onDataChange(snapshot);
                return;
            }
            // In this stub, a child listener only gets onChildAdded, once per key for its life.
            // Unlike Firebase, changes and removals never call onChildChanged or onChildRemoved,
            // and a key that is removed and then written again is not reported.
            String previous = null;
            for (DataSnapshot child : snapshot.getChildren()) {
                if (told.add(child.getKey()))
                    ((ChildEventListener) listener).onChildAdded(child, previous);
                previous = child.getKey();
            }
        }
    }
}
