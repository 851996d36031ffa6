// Stand-in for Firebase's DatabaseError: the in-memory tree never cancels a listener, so none is made.
package com.google.firebase.database;

public abstract class DatabaseError {
    public abstract String getMessage();
}
