/*
 * Static access to user records under "users/{userId}" and profile pictures in Firebase Storage.
 * getAllUsers and getUser are one-shot reads that answer through callbacks. The update methods
 * patch only named fields with updateChildren, so the record's other fields survive. updatePic
 * uploads an image and returns its download URL, which a caller can store with updateUserImage.
 * The two steps are separate, so the record changes only when the second is called.
 */
package it.jalleren.sayhi.data;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import it.jalleren.sayhi.data.interfaces.GeneralCallback;
import it.jalleren.sayhi.data.interfaces.UploadFileCallback;
import it.jalleren.sayhi.data.interfaces.UserCallback;
import it.jalleren.sayhi.data.interfaces.UsersCallback;
import it.jalleren.sayhi.data.model.User;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class RepoUsers {

    /**
     * Loads the whole users node in one read and converts every child, the calling user included.
     * An absent node gives error("No values") rather than an empty list.
     */
    public static void getAllUsers(UsersCallback callback) {
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        DatabaseReference dbRef = db.getReference("users");
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    LinkedList<User> users = new LinkedList<User>();
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        users.add(child.getValue(User.class));
                    }
                    callback.success(users);
                } else
                    callback.error("No values");

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.error(databaseError.getMessage());
            }
        });

    }

    /**
     * The file is stored at {myId}/{myId}.jpg; for myId "u1" that is u1/u1.jpg. Uploading again
     * for the same user writes to that same path.
     */
    public static void updatePic(String myId, Uri uri, final UploadFileCallback callback) {
        final StorageReference storageRef = FirebaseStorage.getInstance().getReference();
        String imageName = myId + ".jpg";
        UploadTask uploadTask = storageRef.child(myId).child(imageName).putFile(uri);
        uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                Uri url = taskSnapshot.getDownloadUrl();
                callback.success(url.toString());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                callback.error(e.getMessage());
            }
        });

    }

    /**
     * Writes only image_profile and takes no callback, so the caller gets no word of success or
     * failure.
     */
    public static void updateUserImage(String myId, String imageUrl) {
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        DatabaseReference root = db.getReference("users");

        Map<String, Object> map = new HashMap<>();
        map.put(myId + "/image_profile", imageUrl);
        root.updateChildren(map);
    }

    /**
     * The id is also written inside the record, because getValue maps only the child's value and
     * not its key. A User read back therefore carries its id this way.
     */
    public static void updateUser(String myId, String displayName, String email) {
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        DatabaseReference root = db.getReference("users");
        Map<String, Object> map = new HashMap<>();
        map.put(myId + "/id", myId);
        map.put(myId + "/displayName", displayName);
        map.put(myId + "/email", email);
        root.updateChildren(map);
    }


    /**
     * getValue returns null when no record exists, so an unknown id reaches success(null); the
     * catch covers only mapping failures.
     */
    public static void getUser(String myId, final UserCallback callback) {
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        DatabaseReference dbRef = db.getReference("users");
        dbRef.child(myId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    User user = dataSnapshot.getValue(User.class);
                    callback.success(user);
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

    /**
     * success is called as soon as the write is queued, whatever the write's outcome.
     */
    public static void updateToken(String myId, String token, GeneralCallback callback) {
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        DatabaseReference root = db.getReference("users");

        Map<String, Object> map = new HashMap<>();
        map.put(myId + "/device_token", token);
        root.updateChildren(map);

        callback.success();
    }

    /**
     * Like updateToken, this reports success without waiting for the write. A null myUser throws
     * straight to the caller, since there is no try here.
     */
    public static void updateNote(User myUser, String noteText, GeneralCallback callback) {
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        DatabaseReference root = db.getReference("users");

        Map<String, Object> map = new HashMap<>();
        map.put(myUser.getId() + "/note", noteText);
        root.updateChildren(map);

        callback.success();
    }

}
