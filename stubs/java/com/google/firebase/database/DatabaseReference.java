// Stand-in for Firebase's DatabaseReference: a path of the in-memory tree that can be written.
package com.google.firebase.database;

import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null);
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(db, path + "/" + child);
    }

    public DatabaseReference push() {
        return child(db.newKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Each key is a path under this one; a null value deletes it. */
    public void updateChildren(Map<String, Object> values) {
        db.update(path, values);
    }
}
