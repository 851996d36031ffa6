/*
 * Reads the single "status" string once and maps it to a result. The value "ok" leads to success,
 * and any other string to error("General error"). A missing value makes data null, so equals
 * throws, and the catch reports it as "No values: ...". A cancelled read passes the database
 * message to error.
 */
package it.jalleren.sayhi.data;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import it.jalleren.sayhi.data.interfaces.GeneralCallback;

public class RepoStatus {

    public static void getStatus(final GeneralCallback callback) {
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        DatabaseReference root = db.getReference("status");
        root.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    String data = dataSnapshot.getValue(String.class);
                    // The comparison is on the exact, case-sensitive string.
                    if (data.equals("ok"))
                        callback.success();
                    else
                        callback.error("General error");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.error("No values: " + ex.getMessage());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.error(databaseError.getMessage());
            }
        });
    }
}
