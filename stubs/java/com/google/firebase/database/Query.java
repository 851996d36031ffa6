// Stand-in for Firebase's Query: a path of the in-memory tree, its children in key order or ordered by one child's value.
package com.google.firebase.database;

public class Query {

    final FirebaseDatabase db;

    final String path;

    private final String orderBy;

    Query(FirebaseDatabase db, String path, String orderBy) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
    }

    public Query orderByChild(String child) {
        return new Query(db, path, child);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // Calls the listener before returning, unlike Firebase, which delivers the snapshot later
        // on the main thread.
        listener.onDataChange(snapshot());
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        db.remove(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        db.remove(listener);
    }

    DataSnapshot snapshot() {
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), db.get(path), orderBy);
    }
}
